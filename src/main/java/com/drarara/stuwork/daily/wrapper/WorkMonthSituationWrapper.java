/*
 * Turns a WorkMonthSituation entity into a WorkMonthSituationVO by copying its properties for the
 * view layer, and build() supplies a new wrapper instance on each call.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.WorkMonthSituation;
import com.drarara.stuwork.daily.vo.WorkMonthSituationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class WorkMonthSituationWrapper extends BaseEntityWrapper<WorkMonthSituation, WorkMonthSituationVO>  {

	public static WorkMonthSituationWrapper build() {
		return new WorkMonthSituationWrapper();
	}

	@Override
	public WorkMonthSituationVO entityVO(WorkMonthSituation workMonthSituation) {
		// requireNonNull throws a NullPointerException whenever BeanUtil.copy yields null, so
		// callers always receive a non-null WorkMonthSituationVO.
		WorkMonthSituationVO workMonthSituationVO = Objects.requireNonNull(BeanUtil.copy(workMonthSituation, WorkMonthSituationVO.class));

		return workMonthSituationVO;
	}

}
