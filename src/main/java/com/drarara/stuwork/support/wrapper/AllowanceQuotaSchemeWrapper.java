/*
 * Converts quota-allocation scheme entities into view objects by copying properties, adding
 * nothing computed.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 困难补助名额分配方案 包装类,返回视图层所需的字段
 */
public class AllowanceQuotaSchemeWrapper extends BaseEntityWrapper<AllowanceQuotaScheme, AllowanceQuotaSchemeVO> {

	/**
	 * Static factory; the subclass has no fields, so instances need no setup.
	 */
	public static AllowanceQuotaSchemeWrapper build() {
		return new AllowanceQuotaSchemeWrapper();
	}

	/**
	 * A null copy result raises NullPointerException instead of returning null.
	 */
	@Override
	public AllowanceQuotaSchemeVO entityVO(AllowanceQuotaScheme allowanceQuotaScheme) {
		return Objects.requireNonNull(BeanUtil.copy(allowanceQuotaScheme, AllowanceQuotaSchemeVO.class));
	}
}
