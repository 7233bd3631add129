/*
 * Produces a TrainSubjectVO from a TrainSubject entity by copying matching properties for the view
 * layer; build() returns a new wrapper with no shared state.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.TrainSubject;
import com.drarara.stuwork.training.vo.TrainSubjectVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class TrainSubjectWrapper extends BaseEntityWrapper<TrainSubject, TrainSubjectVO>  {

	public static TrainSubjectWrapper build() {
		return new TrainSubjectWrapper();
	}

	@Override
	public TrainSubjectVO entityVO(TrainSubject trainSubject) {
		// A null copy is rejected with NullPointerException rather than returned.
		TrainSubjectVO trainSubjectVO = Objects.requireNonNull(BeanUtil.copy(trainSubject, TrainSubjectVO.class));

		return trainSubjectVO;
	}

}
