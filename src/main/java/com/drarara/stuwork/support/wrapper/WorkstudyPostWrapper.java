/*
 * Copies a WorkstudyPost entity's properties by name into a new WorkstudyPostVO and adds nothing
 * else.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学岗位表包装类,返回视图层所需的字段
 *
 */
public class WorkstudyPostWrapper extends BaseEntityWrapper<WorkstudyPost, WorkstudyPostVO>  {

	/**
	 * Hands back a fresh wrapper each time; it has no fields to share.
	 */
	public static WorkstudyPostWrapper build() {
		return new WorkstudyPostWrapper();
 	}

	@Override
	public WorkstudyPostVO entityVO(WorkstudyPost workstudyPost) {
		// A null from the copy becomes a NullPointerException.
		WorkstudyPostVO workstudyPostVO = Objects.requireNonNull(BeanUtil.copy(workstudyPost, WorkstudyPostVO.class));

		return workstudyPostVO;
	}

}
