/*
 * Converts hardship-allowance batch entities into view objects for responses.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 困难补助批次 包装类,返回视图层所需的字段
 */
public class AllowanceBatchWrapper extends BaseEntityWrapper<AllowanceBatch, AllowanceBatchVO> {

	/**
	 * Static factory; the subclass declares no fields, so separate instances behave identically.
	 */
	public static AllowanceBatchWrapper build() {
		return new AllowanceBatchWrapper();
	}

	/**
	 * Property copy guarded by requireNonNull, so a null copy fails fast.
	 */
	@Override
	public AllowanceBatchVO entityVO(AllowanceBatch allowanceBatch) {
		return Objects.requireNonNull(BeanUtil.copy(allowanceBatch, AllowanceBatchVO.class));
	}
}
