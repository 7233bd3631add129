/*
 * Converts ProjectMember entities into ProjectMemberVO by plain property copy; the inherited list
 * and page conversions call entityVO for every record.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.vo.ProjectMemberVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectMemberWrapper extends BaseEntityWrapper<ProjectMember, ProjectMemberVO>  {

	/**
	 * Static factory; the wrapper keeps no state between calls.
	 */
	public static ProjectMemberWrapper build() {
		return new ProjectMemberWrapper();
	}

	@Override
	public ProjectMemberVO entityVO(ProjectMember projectMember) {
		// BeanUtil.copy fills matching properties, and a null result fails here with
		// NullPointerException.
		ProjectMemberVO projectMemberVO = Objects.requireNonNull(BeanUtil.copy(projectMember, ProjectMemberVO.class));

		return projectMemberVO;
	}

}
