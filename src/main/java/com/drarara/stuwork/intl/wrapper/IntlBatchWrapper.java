/*
 * Turns a batch entity into its view object by copying its matching properties, with nothing
 * added.
 */
package com.drarara.stuwork.intl.wrapper;

import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.vo.IntlBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 报名批次表包装类,返回视图层所需的字段
 *
 */
public class IntlBatchWrapper extends BaseEntityWrapper<IntlBatch, IntlBatchVO>  {

	/**
	 * Returns a fresh instance on each call.
	 */
	public static IntlBatchWrapper build() {
		return new IntlBatchWrapper();
 	}

	@Override
	public IntlBatchVO entityVO(IntlBatch intlBatch) {
		// If the copy yields null, this throws NullPointerException instead of returning null.
		IntlBatchVO intlBatchVO = Objects.requireNonNull(BeanUtil.copy(intlBatch, IntlBatchVO.class));

		return intlBatchVO;
	}

}
