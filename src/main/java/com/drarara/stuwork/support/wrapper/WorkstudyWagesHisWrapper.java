/*
 * Builds a WorkstudyWagesHisVO from a WorkstudyWagesHis entity by copying properties with matching
 * names; no fields are computed.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyWagesHis;
import com.drarara.stuwork.support.vo.WorkstudyWagesHisVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学工资历史表包装类,返回视图层所需的字段
 *
 */
public class WorkstudyWagesHisWrapper extends BaseEntityWrapper<WorkstudyWagesHis, WorkstudyWagesHisVO>  {

	/**
	 * Creates a new wrapper per call; it holds no state.
	 */
	public static WorkstudyWagesHisWrapper build() {
		return new WorkstudyWagesHisWrapper();
 	}

	@Override
	public WorkstudyWagesHisVO entityVO(WorkstudyWagesHis workstudyWagesHis) {
		// requireNonNull guards the copy result, throwing NullPointerException if it is null.
		WorkstudyWagesHisVO workstudyWagesHisVO = Objects.requireNonNull(BeanUtil.copy(workstudyWagesHis, WorkstudyWagesHisVO.class));

		return workstudyWagesHisVO;
	}

}
