/*
 * Creates an InsuranceBatchVO from an InsuranceBatch entity by copying its properties for the view
 * layer, and build() hands out a new wrapper.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.vo.InsuranceBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 *
 */
public class InsuranceBatchWrapper extends BaseEntityWrapper<InsuranceBatch, InsuranceBatchVO>  {

	public static InsuranceBatchWrapper build() {
		return new InsuranceBatchWrapper();
	}

	@Override
	public InsuranceBatchVO entityVO(InsuranceBatch insuranceBatch) {
		// A null result from BeanUtil.copy makes requireNonNull throw a NullPointerException, so
		// no null view object is returned.
		InsuranceBatchVO insuranceBatchVO = Objects.requireNonNull(BeanUtil.copy(insuranceBatch, InsuranceBatchVO.class));

		return insuranceBatchVO;
	}

}
