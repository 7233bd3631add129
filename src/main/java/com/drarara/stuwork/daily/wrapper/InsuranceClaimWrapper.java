/*
 * Builds an InsuranceClaimVO by copying an InsuranceClaim entity's properties for the view layer,
 * and build() supplies a new wrapper instance.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.InsuranceClaim;
import com.drarara.stuwork.daily.vo.InsuranceClaimVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class InsuranceClaimWrapper extends BaseEntityWrapper<InsuranceClaim, InsuranceClaimVO>  {

	public static InsuranceClaimWrapper build() {
		return new InsuranceClaimWrapper();
	}

	@Override
	public InsuranceClaimVO entityVO(InsuranceClaim insuranceClaim) {
		// When the copy produces null, requireNonNull throws a NullPointerException here instead
		// of returning null.
		InsuranceClaimVO insuranceClaimVO = Objects.requireNonNull(BeanUtil.copy(insuranceClaim, InsuranceClaimVO.class));

		return insuranceClaimVO;
	}

}
