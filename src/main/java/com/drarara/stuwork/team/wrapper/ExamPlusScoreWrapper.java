/*
 * Produces ExamPlusScoreVO view objects from ExamPlusScore entities by copying same-named
 * properties into a new VO.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamPlusScore;
import com.drarara.stuwork.team.vo.ExamPlusScoreVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamPlusScoreWrapper extends BaseEntityWrapper<ExamPlusScore, ExamPlusScoreVO>  {

	/**
	 * Factory method. Each call yields a new, independent wrapper instance.
	 */
	public static ExamPlusScoreWrapper build() {
		return new ExamPlusScoreWrapper();
 	}

	@Override
	public ExamPlusScoreVO entityVO(ExamPlusScore examPlusScore) {
		// The copy is checked with requireNonNull, so a null outcome surfaces as a
		// NullPointerException right here.
		ExamPlusScoreVO examPlusScoreVO = Objects.requireNonNull(BeanUtil.copy(examPlusScore, ExamPlusScoreVO.class));
		return examPlusScoreVO;
	}

}
