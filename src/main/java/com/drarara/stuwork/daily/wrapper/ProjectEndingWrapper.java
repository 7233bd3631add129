/*
 * Turns a ProjectEnding entity into a ProjectEndingVO by copying matching properties into a fresh
 * view object. build() creates a new wrapper on every call.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.ProjectEnding;
import com.drarara.stuwork.daily.vo.ProjectEndingVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 课题结项包装类,返回视图层所需的字段
 *
 */
public class ProjectEndingWrapper extends BaseEntityWrapper<ProjectEnding, ProjectEndingVO>  {

	public static ProjectEndingWrapper build() {
		return new ProjectEndingWrapper();
 	}

	@Override
	public ProjectEndingVO entityVO(ProjectEnding projectEnding) {
		// A null copy result stops here with a NullPointerException.
		ProjectEndingVO projectEndingVO = Objects.requireNonNull(BeanUtil.copy(projectEnding, ProjectEndingVO.class));
		return projectEndingVO;
	}

}
