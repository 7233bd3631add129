/*
 * Converts ExamResOffline entities into ExamResOfflineVO objects by copying properties that share
 * a name into a fresh VO.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ExamResOffline;
import com.drarara.stuwork.team.vo.ExamResOfflineVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExamResOfflineWrapper extends BaseEntityWrapper<ExamResOffline, ExamResOfflineVO>  {

	/**
	 * Returns a newly constructed wrapper on each call rather than a shared one.
	 */
	public static ExamResOfflineWrapper build() {
		return new ExamResOfflineWrapper();
 	}

	@Override
	public ExamResOfflineVO entityVO(ExamResOffline examResOffline) {
		// Wrapping the copy in requireNonNull makes a null result fail fast with a
		// NullPointerException.
		ExamResOfflineVO examResOfflineVO = Objects.requireNonNull(BeanUtil.copy(examResOffline, ExamResOfflineVO.class));
		return examResOfflineVO;
	}

}
