/*
 * Maps each ExamResDetail entity to an ExamResDetailVO by copying its properties into a newly
 * created view object.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamResDetail;
import com.drarara.stuwork.team.vo.ExamResDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamResDetailWrapper extends BaseEntityWrapper<ExamResDetail, ExamResDetailVO>  {

	/**
	 * Gives every caller its own new wrapper, so the conversion call can follow it directly.
	 */
	public static ExamResDetailWrapper build() {
		return new ExamResDetailWrapper();
 	}

	@Override
	public ExamResDetailVO entityVO(ExamResDetail examResDetail) {
		// If the copy produces null, requireNonNull throws a NullPointerException instead of
		// handing back null.
		ExamResDetailVO examResDetailVO = Objects.requireNonNull(BeanUtil.copy(examResDetail, ExamResDetailVO.class));
		return examResDetailVO;
	}

}
