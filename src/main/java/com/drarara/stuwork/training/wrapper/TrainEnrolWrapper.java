/*
 * Maps TrainEnrol entities to TrainEnrolVO by plain property copy; the inherited list and page
 * conversions reuse entityVO.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.TrainEnrol;
import com.drarara.stuwork.training.vo.TrainEnrolVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class TrainEnrolWrapper extends BaseEntityWrapper<TrainEnrol, TrainEnrolVO>  {

	/**
	 * Creates a fresh wrapper per call.
	 */
	public static TrainEnrolWrapper build() {
		return new TrainEnrolWrapper();
	}

	@Override
	public TrainEnrolVO entityVO(TrainEnrol trainEnrol) {
		// Same-named properties are copied; a null copy result throws NullPointerException here.
		TrainEnrolVO trainEnrolVO = Objects.requireNonNull(BeanUtil.copy(trainEnrol, TrainEnrolVO.class));

		return trainEnrolVO;
	}

}
