/*
 * Maps ProjectPdsp entities to ProjectPdspVO view objects by property copy; the base class's list
 * and page helpers reuse entityVO.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.vo.ProjectPdspVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectPdspWrapper extends BaseEntityWrapper<ProjectPdsp, ProjectPdspVO>  {

	/**
	 * Creates a new wrapper per call.
	 */
	public static ProjectPdspWrapper build() {
		return new ProjectPdspWrapper();
	}

	@Override
	public ProjectPdspVO entityVO(ProjectPdsp projectPdsp) {
		// Only same-named properties carry over; a null copy result throws NullPointerException
		// here.
		ProjectPdspVO projectPdspVO = Objects.requireNonNull(BeanUtil.copy(projectPdsp, ProjectPdspVO.class));

		return projectPdspVO;
	}

}
