/*
 * Produces a WorkstudyHoursVO from a WorkstudyHours entity by copying properties by name, with no
 * further processing.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学工时表包装类,返回视图层所需的字段
 *
 */
public class WorkstudyHoursWrapper extends BaseEntityWrapper<WorkstudyHours, WorkstudyHoursVO>  {

	/**
	 * Returns a new, stateless instance per call.
	 */
	public static WorkstudyHoursWrapper build() {
		return new WorkstudyHoursWrapper();
 	}

	@Override
	public WorkstudyHoursVO entityVO(WorkstudyHours workstudyHours) {
		// The VO holds only what the copy transfers, and a null result raises NullPointerException
		// here.
		WorkstudyHoursVO workstudyHoursVO = Objects.requireNonNull(BeanUtil.copy(workstudyHours, WorkstudyHoursVO.class));

		return workstudyHoursVO;
	}

}
