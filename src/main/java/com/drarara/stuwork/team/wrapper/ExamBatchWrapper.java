/*
 * Builds an ExamBatchVO from an ExamBatch by copying its properties into a new instance.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.vo.ExamBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamBatchWrapper extends BaseEntityWrapper<ExamBatch, ExamBatchVO>  {

	/**
	 * Creates a separate wrapper per call, ready for chained conversion.
	 */
	public static ExamBatchWrapper build() {
		return new ExamBatchWrapper();
 	}

	@Override
	public ExamBatchVO entityVO(ExamBatch examBatch) {
		// When the copy returns null, requireNonNull throws rather than returning a null VO.
		ExamBatchVO examBatchVO = Objects.requireNonNull(BeanUtil.copy(examBatch, ExamBatchVO.class));
		return examBatchVO;
	}

}
