/*
 * Builds a WorkstudyUploadSetVO from a WorkstudyUploadSet entity through a same-name property
 * copy, with no dictionary lookups or derived fields.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyUploadSet;
import com.drarara.stuwork.support.vo.WorkstudyUploadSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 可上传资料设置配置表 包装类,返回视图层所需的字段
 */
public class WorkstudyUploadSetWrapper extends BaseEntityWrapper<WorkstudyUploadSet, WorkstudyUploadSetVO>  {

    /**
     * Static factory that makes one new wrapper per call.
     */
    public static WorkstudyUploadSetWrapper build() {
 		return new WorkstudyUploadSetWrapper();
	}

	@Override
	public WorkstudyUploadSetVO entityVO(WorkstudyUploadSet workstudyUploadSet) {
		// If the copy gives null, a NullPointerException is thrown here.
		WorkstudyUploadSetVO workstudyUploadSetVO = Objects.requireNonNull(BeanUtil.copy(workstudyUploadSet, WorkstudyUploadSetVO.class));
        return workstudyUploadSetVO;
	}

}
