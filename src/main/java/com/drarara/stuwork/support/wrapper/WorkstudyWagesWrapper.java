/*
 * Converts a WorkstudyWages entity to a WorkstudyWagesVO through a plain by-name property copy,
 * with nothing added.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学工资表包装类,返回视图层所需的字段
 *
 */
public class WorkstudyWagesWrapper extends BaseEntityWrapper<WorkstudyWages, WorkstudyWagesVO>  {

	/**
	 * A fresh, stateless wrapper is returned on each call.
	 */
	public static WorkstudyWagesWrapper build() {
		return new WorkstudyWagesWrapper();
 	}

	@Override
	public WorkstudyWagesVO entityVO(WorkstudyWages workstudyWages) {
		// A null copy result is rejected with NullPointerException rather than returned.
		WorkstudyWagesVO workstudyWagesVO = Objects.requireNonNull(BeanUtil.copy(workstudyWages, WorkstudyWagesVO.class));

		return workstudyWagesVO;
	}

}
