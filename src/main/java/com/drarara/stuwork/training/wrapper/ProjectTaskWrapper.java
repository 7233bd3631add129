/*
 * Converts ProjectTask entities into ProjectTaskVO view objects by property copy; inherited list
 * and page conversions apply entityVO per record.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectTask;
import com.drarara.stuwork.training.vo.ProjectTaskVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectTaskWrapper extends BaseEntityWrapper<ProjectTask, ProjectTaskVO>  {

	/**
	 * Static factory for a fresh wrapper.
	 */
	public static ProjectTaskWrapper build() {
		return new ProjectTaskWrapper();
	}

	@Override
	public ProjectTaskVO entityVO(ProjectTask projectTask) {
		// Only same-named properties are copied; a null copy result fails here with
		// NullPointerException.
		ProjectTaskVO projectTaskVO = Objects.requireNonNull(BeanUtil.copy(projectTask, ProjectTaskVO.class));

		return projectTaskVO;
	}

}
