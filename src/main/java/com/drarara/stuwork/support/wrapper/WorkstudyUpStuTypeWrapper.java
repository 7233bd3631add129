/*
 * Maps a WorkstudyUpStuType entity to a WorkstudyUpStuTypeVO with a plain property copy. It fills
 * nothing that the entity does not already hold under the same name.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyUpStuType;
import com.drarara.stuwork.support.vo.WorkstudyUpStuTypeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 贫困生关联类型包装类,返回视图层所需的字段
 */
public class WorkstudyUpStuTypeWrapper extends BaseEntityWrapper<WorkstudyUpStuType, WorkstudyUpStuTypeVO>  {

    /**
     * Returns a new, stateless instance on each call.
     */
    public static WorkstudyUpStuTypeWrapper build() {
 		return new WorkstudyUpStuTypeWrapper();
	}

	@Override
	public WorkstudyUpStuTypeVO entityVO(WorkstudyUpStuType workstudyUpStuType) {
		// A null copy result raises a NullPointerException.
		WorkstudyUpStuTypeVO workstudyUpStuTypeVO = Objects.requireNonNull(BeanUtil.copy(workstudyUpStuType, WorkstudyUpStuTypeVO.class));
        return workstudyUpStuTypeVO;
	}

}
