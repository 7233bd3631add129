/*
 * Turns a SupportBatch entity into a SupportBatchVO by a plain property copy, adding no computed
 * fields.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 资助批次表包装类,返回视图层所需的字段
 *
 */
public class SupportBatchWrapper extends BaseEntityWrapper<SupportBatch, SupportBatchVO>  {

	/**
	 * Creates a fresh, stateless wrapper each time.
	 */
	public static SupportBatchWrapper build() {
		return new SupportBatchWrapper();
 	}

	@Override
	public SupportBatchVO entityVO(SupportBatch supportBatch) {
		// requireNonNull turns a null copy into a NullPointerException.
		SupportBatchVO supportBatchVO = Objects.requireNonNull(BeanUtil.copy(supportBatch, SupportBatchVO.class));

		return supportBatchVO;
	}

}
