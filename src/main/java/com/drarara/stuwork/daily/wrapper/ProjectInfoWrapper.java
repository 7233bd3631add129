/*
 * Maps a ProjectInfo entity to a ProjectInfoVO through a same-name property copy. No derived
 * fields are set.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.ProjectInfo;
import com.drarara.stuwork.daily.vo.ProjectInfoVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 项目信息表包装类,返回视图层所需的字段
 *
 */
public class ProjectInfoWrapper extends BaseEntityWrapper<ProjectInfo, ProjectInfoVO>  {

	public static ProjectInfoWrapper build() {
		return new ProjectInfoWrapper();
 	}

	@Override
	public ProjectInfoVO entityVO(ProjectInfo projectInfo) {
		// Throws a NullPointerException if the copy comes back null.
		ProjectInfoVO projectInfoVO = Objects.requireNonNull(BeanUtil.copy(projectInfo, ProjectInfoVO.class));
		return projectInfoVO;
	}

}
