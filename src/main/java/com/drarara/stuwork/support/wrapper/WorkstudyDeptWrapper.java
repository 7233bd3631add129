/*
 * Converts WorkstudyDept entities into WorkstudyDeptVO view objects by property copy, through a
 * wrapper obtained from build().
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyDept;
import com.drarara.stuwork.support.vo.WorkstudyDeptVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学管理部门管理 包装类,返回视图层所需的字段
 */
public class WorkstudyDeptWrapper extends BaseEntityWrapper<WorkstudyDept, WorkstudyDeptVO> {

	/**
	 * Creates a fresh wrapper on every call; this class declares no fields to share.
	 */
	public static WorkstudyDeptWrapper build() {
		return new WorkstudyDeptWrapper();
	}

	@Override
	public WorkstudyDeptVO entityVO(WorkstudyDept workstudyDept) {
		// A null copy result throws NullPointerException here.
		WorkstudyDeptVO deptVO = Objects.requireNonNull(BeanUtil.copy(workstudyDept, WorkstudyDeptVO.class));
		return deptVO;
	}

}
