/*
 * Produces an InsuranceTypeVO from an InsuranceType entity by copying its properties for display,
 * and build() returns a fresh wrapper instance.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.vo.InsuranceTypeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 商业保险类型表 包装类,返回视图层所需的字段
 *
 */
public class InsuranceTypeWrapper extends BaseEntityWrapper<InsuranceType, InsuranceTypeVO>  {

	public static InsuranceTypeWrapper build() {
		return new InsuranceTypeWrapper();
	}

	@Override
	public InsuranceTypeVO entityVO(InsuranceType insuranceType) {
		// requireNonNull turns a null copy result into a NullPointerException at this point
		// instead of returning null.
		InsuranceTypeVO insuranceTypeVO = Objects.requireNonNull(BeanUtil.copy(insuranceType, InsuranceTypeVO.class));

		return insuranceTypeVO;
	}

}
