/*
 * Converts WorkstudyInterview entities into WorkstudyInterviewVO objects by copying their
 * properties by name, adding no derived values.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学面试表包装类,返回视图层所需的字段
 *
 */
public class WorkstudyInterviewWrapper extends BaseEntityWrapper<WorkstudyInterview, WorkstudyInterviewVO>  {

	/**
	 * A new wrapper is created on every call, and no state carries over between uses.
	 */
	public static WorkstudyInterviewWrapper build() {
		return new WorkstudyInterviewWrapper();
 	}

	@Override
	public WorkstudyInterviewVO entityVO(WorkstudyInterview workstudyInterview) {
		// Objects.requireNonNull makes a null copy result throw NullPointerException.
		WorkstudyInterviewVO workstudyInterviewVO = Objects.requireNonNull(BeanUtil.copy(workstudyInterview, WorkstudyInterviewVO.class));
		return workstudyInterviewVO;
	}

}
