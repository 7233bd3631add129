/*
 * Maps an InsurancePay entity to an InsurancePayVO through a property copy for the view layer, and
 * build() creates a new wrapper.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.InsurancePay;
import com.drarara.stuwork.daily.vo.InsurancePayVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class InsurancePayWrapper extends BaseEntityWrapper<InsurancePay, InsurancePayVO>  {

	public static InsurancePayWrapper build() {
		return new InsurancePayWrapper();
	}

	@Override
	public InsurancePayVO entityVO(InsurancePay insurancePay) {
		// Any null copy result ends in a NullPointerException from requireNonNull, so the caller
		// never gets null back.
		InsurancePayVO insurancePayVO = Objects.requireNonNull(BeanUtil.copy(insurancePay, InsurancePayVO.class));

		return insurancePayVO;
	}

}
