/*
 * Converts Train entities into TrainVO by property copy; BaseEntityWrapper's list and page helpers
 * go through entityVO.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.vo.TrainVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class TrainWrapper extends BaseEntityWrapper<Train, TrainVO>  {

	/**
	 * Static factory for a new wrapper.
	 */
	public static TrainWrapper build() {
		return new TrainWrapper();
	}

	@Override
	public TrainVO entityVO(Train train) {
		// requireNonNull makes a null copy result fail at once.
		TrainVO trainVO = Objects.requireNonNull(BeanUtil.copy(train, TrainVO.class));

		return trainVO;
	}

}
