/*
 * Turns a WorkstudyUploadPost entity into a WorkstudyUploadPostVO by copying properties that share
 * a name. No extra view fields are computed.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyUploadPost;
import com.drarara.stuwork.support.vo.WorkstudyUploadPostVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 岗位内容表包装类,返回视图层所需的字段
 */
public class WorkstudyUploadPostWrapper extends BaseEntityWrapper<WorkstudyUploadPost, WorkstudyUploadPostVO>  {

    /**
     * Returns a fresh wrapper; instances carry no state.
     */
    public static WorkstudyUploadPostWrapper build() {
 		return new WorkstudyUploadPostWrapper();
	}

	@Override
	public WorkstudyUploadPostVO entityVO(WorkstudyUploadPost workstudyUploadPost) {
		// requireNonNull rejects a null copy result with a NullPointerException.
		WorkstudyUploadPostVO workstudyUploadPostVO = Objects.requireNonNull(BeanUtil.copy(workstudyUploadPost, WorkstudyUploadPostVO.class));
        return workstudyUploadPostVO;
	}

}
