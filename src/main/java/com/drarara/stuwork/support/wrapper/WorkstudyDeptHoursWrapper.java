/*
 * Converts WorkstudyDeptHours entities into WorkstudyDeptHoursVO view objects by copying matching
 * properties; build() creates a wrapper whose entityVO does the conversion.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学时长配置—责任部门 包装类,返回视图层所需的字段
 */
public class WorkstudyDeptHoursWrapper extends BaseEntityWrapper<WorkstudyDeptHours, WorkstudyDeptHoursVO> {

	public static WorkstudyDeptHoursWrapper build() {
		return new WorkstudyDeptHoursWrapper();
	}

	@Override
	public WorkstudyDeptHoursVO entityVO(WorkstudyDeptHours workstudyDeptHours) {
		// Objects.requireNonNull makes a null copy result throw NullPointerException instead of
		// reaching the view.
		WorkstudyDeptHoursVO deptHoursVO = Objects.requireNonNull(BeanUtil.copy(workstudyDeptHours, WorkstudyDeptHoursVO.class));
		return deptHoursVO;
	}

}
