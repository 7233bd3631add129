/*
 * Converts ProjectResults entities into ProjectResultsVO by copying properties; the inherited list
 * and page helpers call entityVO for each record.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.vo.ProjectResultsVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectResultsWrapper extends BaseEntityWrapper<ProjectResults, ProjectResultsVO>  {

	/**
	 * Returns a new wrapper; nothing is shared between instances.
	 */
	public static ProjectResultsWrapper build() {
		return new ProjectResultsWrapper();
	}

	@Override
	public ProjectResultsVO entityVO(ProjectResults projectResults) {
		// Matching properties are copied, and a null result from the copy throws
		// NullPointerException immediately.
		ProjectResultsVO projectResultsVO = Objects.requireNonNull(BeanUtil.copy(projectResults, ProjectResultsVO.class));

		return projectResultsVO;
	}

}
