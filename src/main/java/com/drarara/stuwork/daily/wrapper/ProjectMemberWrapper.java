/*
 * Converts a ProjectMember entity into a ProjectMemberVO for the view layer. It copies same-named
 * properties into a new object and adds nothing else.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.ProjectMember;
import com.drarara.stuwork.daily.vo.ProjectMemberVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 项目成员表包装类,返回视图层所需的字段
 *
 */
public class ProjectMemberWrapper extends BaseEntityWrapper<ProjectMember, ProjectMemberVO>  {

	public static ProjectMemberWrapper build() {
		return new ProjectMemberWrapper();
 	}

	@Override
	public ProjectMemberVO entityVO(ProjectMember projectMember) {
		// requireNonNull makes a null copy fail at once rather than later in the caller.
		ProjectMemberVO projectMemberVO = Objects.requireNonNull(BeanUtil.copy(projectMember, ProjectMemberVO.class));
		return projectMemberVO;
	}

}
