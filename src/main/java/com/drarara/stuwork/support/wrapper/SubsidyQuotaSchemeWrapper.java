/*
 * Converts SubsidyQuotaScheme entities into SubsidyQuotaSchemeVO objects by copying properties
 * with the same names. The base wrapper uses entityVO for each entity it converts.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class SubsidyQuotaSchemeWrapper extends BaseEntityWrapper<SubsidyQuotaScheme, SubsidyQuotaSchemeVO> {
	/**
	 * Each call builds a new wrapper, and the wrapper keeps no state.
	 */
	public static SubsidyQuotaSchemeWrapper build() {
		return new SubsidyQuotaSchemeWrapper();
	}

	@Override
	public SubsidyQuotaSchemeVO entityVO(SubsidyQuotaScheme subsidyQuotaScheme) {
		// A null result from the copy throws a NullPointerException here instead of returning
		// null.
		SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = Objects.requireNonNull(BeanUtil.copy(subsidyQuotaScheme, SubsidyQuotaSchemeVO.class));

		return subsidyQuotaSchemeVO;
	}
}
