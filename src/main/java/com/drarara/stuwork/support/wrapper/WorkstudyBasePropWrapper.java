/*
 * Converts WorkstudyBaseProp entities into WorkstudyBasePropVO view objects by copying matching
 * properties; callers get a wrapper from build() and pass entities to entityVO.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyBaseProp;
import com.drarara.stuwork.support.vo.WorkstudyBasePropVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学时长分配系数—基础属性 包装类,返回视图层所需的字段
 */
public class WorkstudyBasePropWrapper extends BaseEntityWrapper<WorkstudyBaseProp, WorkstudyBasePropVO> {

	public static WorkstudyBasePropWrapper build() {
		return new WorkstudyBasePropWrapper();
	}

	@Override
	public WorkstudyBasePropVO entityVO(WorkstudyBaseProp workstudyBaseProp) {
		// A null copy result fails here with NullPointerException rather than returning null to
		// the caller.
		WorkstudyBasePropVO workstudyBasePropVO = Objects.requireNonNull(BeanUtil.copy(workstudyBaseProp, WorkstudyBasePropVO.class));
		return workstudyBasePropVO;
	}

}
