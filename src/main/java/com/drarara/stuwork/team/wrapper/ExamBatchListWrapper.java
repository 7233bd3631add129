/*
 * Converts ExamBatchList entities to ExamBatchListVO objects by copying properties of matching
 * names into a newly created VO.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.vo.ExamBatchListVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamBatchListWrapper extends BaseEntityWrapper<ExamBatchList, ExamBatchListVO>  {

	/**
	 * Returns a new wrapper every time, so one caller's use does not affect another's.
	 */
	public static ExamBatchListWrapper build() {
		return new ExamBatchListWrapper();
 	}

	@Override
	public ExamBatchListVO entityVO(ExamBatchList examBatchList) {
		// requireNonNull makes a null copy fail immediately with a NullPointerException.
		ExamBatchListVO examBatchListVO = Objects.requireNonNull(BeanUtil.copy(examBatchList, ExamBatchListVO.class));
		return examBatchListVO;
	}

}
