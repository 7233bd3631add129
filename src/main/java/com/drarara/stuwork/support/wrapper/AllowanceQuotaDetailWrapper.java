/*
 * Converts quota-allocation detail entities into view objects; the conversion is a straight
 * property copy with no lookups or derived fields.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 困难补助名额分配明细 包装类,返回视图层所需的字段
 */
public class AllowanceQuotaDetailWrapper extends BaseEntityWrapper<AllowanceQuotaDetail, AllowanceQuotaDetailVO> {

	/**
	 * New stateless instance on each call.
	 */
	public static AllowanceQuotaDetailWrapper build() {
		return new AllowanceQuotaDetailWrapper();
	}

	/**
	 * requireNonNull makes a null copy fail immediately with NullPointerException.
	 */
	@Override
	public AllowanceQuotaDetailVO entityVO(AllowanceQuotaDetail allowanceQuotaDetail) {
		return Objects.requireNonNull(BeanUtil.copy(allowanceQuotaDetail, AllowanceQuotaDetailVO.class));
	}
}
