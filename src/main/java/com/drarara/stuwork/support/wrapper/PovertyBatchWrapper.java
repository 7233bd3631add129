/*
 * Converts SupportBatch entities into PovertyBatchVO by copying matching properties, with no extra
 * fields filled in.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.PovertyBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class PovertyBatchWrapper extends BaseEntityWrapper<SupportBatch, PovertyBatchVO> {

	/**
	 * Builds a fresh, stateless wrapper on each call.
	 */
	public static PovertyBatchWrapper build() {
		return new PovertyBatchWrapper();
	}

	@Override
	public PovertyBatchVO entityVO(SupportBatch supportBatch) {
		// requireNonNull makes a null copy result fail here with a NullPointerException rather
		// than later.
		PovertyBatchVO povertyBatchVO = Objects.requireNonNull(BeanUtil.copy(supportBatch, PovertyBatchVO.class));

		return povertyBatchVO;
	}

}
