/*
 * Creates an ExamResultVO from an ExamResult by copying the entity's properties into a new view
 * object.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.vo.ExamResultVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamResultWrapper extends BaseEntityWrapper<ExamResult, ExamResultVO>  {

	/**
	 * A new wrapper is created for each call, so instances are never reused between callers.
	 */
	public static ExamResultWrapper build() {
		return new ExamResultWrapper();
 	}

	@Override
	public ExamResultVO entityVO(ExamResult examResult) {
		// A null copy triggers a NullPointerException from requireNonNull rather than a null
		// return.
		ExamResultVO examResultVO = Objects.requireNonNull(BeanUtil.copy(examResult, ExamResultVO.class));
		return examResultVO;
	}

}
