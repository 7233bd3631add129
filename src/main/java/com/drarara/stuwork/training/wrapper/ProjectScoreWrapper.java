/*
 * Maps ProjectScore entities to ProjectScoreVO by plain property copy; the base wrapper reuses
 * entityVO for lists and pages.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectScore;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectScoreWrapper extends BaseEntityWrapper<ProjectScore, ProjectScoreVO>  {

	/**
	 * Creates a new wrapper for each call.
	 */
	public static ProjectScoreWrapper build() {
		return new ProjectScoreWrapper();
	}

	@Override
	public ProjectScoreVO entityVO(ProjectScore projectScore) {
		// Copies same-named properties; requireNonNull turns a null copy result into an immediate
		// NullPointerException.
		ProjectScoreVO projectScoreVO = Objects.requireNonNull(BeanUtil.copy(projectScore, ProjectScoreVO.class));

		return projectScoreVO;
	}

}
