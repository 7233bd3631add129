/*
 * Copies a WorkstudyWagesSet entity's matching properties into a new WorkstudyWagesSetVO and
 * returns it without adding any fields.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.vo.WorkstudyWagesSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工津贴工资比例设置包装类,返回视图层所需的字段
 */
public class WorkstudyWagesSetWrapper extends BaseEntityWrapper<WorkstudyWagesSet, WorkstudyWagesSetVO>  {

    /**
     * Creates a separate wrapper on each call, and nothing is cached.
     */
    public static WorkstudyWagesSetWrapper build() {
 		return new WorkstudyWagesSetWrapper();
	}

	@Override
	public WorkstudyWagesSetVO entityVO(WorkstudyWagesSet workstudyWagesSet) {
		// A null copy result becomes a NullPointerException rather than a null VO.
		WorkstudyWagesSetVO workstudyWagesSetVO = Objects.requireNonNull(BeanUtil.copy(workstudyWagesSet, WorkstudyWagesSetVO.class));
        return workstudyWagesSetVO;
	}

}
