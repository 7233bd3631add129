/*
 * Maps a WorkstudyStudent entity onto a WorkstudyStudentVO with a straight by-name property copy
 * and no extra logic.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学学生表包装类,返回视图层所需的字段
 *
 */
public class WorkstudyStudentWrapper extends BaseEntityWrapper<WorkstudyStudent, WorkstudyStudentVO>  {

	/**
	 * Every call yields a new instance, and the wrapper carries no state.
	 */
	public static WorkstudyStudentWrapper build() {
		return new WorkstudyStudentWrapper();
 	}

	@Override
	public WorkstudyStudentVO entityVO(WorkstudyStudent workstudyStudent) {
		// Fails with NullPointerException when the copy returns null.
		WorkstudyStudentVO workstudyStudentVO = Objects.requireNonNull(BeanUtil.copy(workstudyStudent, WorkstudyStudentVO.class));

		return workstudyStudentVO;
	}

}
