/*
 * Maps a WorkstudyAudit entity to a WorkstudyAuditVO by copying same-named properties; nothing is
 * looked up or derived.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.vo.WorkstudyAuditVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 勤工助学审核表包装类,返回视图层所需的字段
 *
 */
public class WorkstudyAuditWrapper extends BaseEntityWrapper<WorkstudyAudit, WorkstudyAuditVO>  {

	/**
	 * Each call returns a new wrapper, which keeps no fields.
	 */
	public static WorkstudyAuditWrapper build() {
		return new WorkstudyAuditWrapper();
 	}

	@Override
	public WorkstudyAuditVO entityVO(WorkstudyAudit workstudyAudit) {
		// If the copy yields null, requireNonNull throws NullPointerException.
		WorkstudyAuditVO workstudyAuditVO = Objects.requireNonNull(BeanUtil.copy(workstudyAudit, WorkstudyAuditVO.class));

		return workstudyAuditVO;
	}

}
