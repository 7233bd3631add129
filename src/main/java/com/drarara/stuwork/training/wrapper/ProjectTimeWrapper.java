/*
 * Turns ProjectTime entities into ProjectTimeVO by copying properties; the base class's list and
 * page helpers call entityVO once per record.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectTime;
import com.drarara.stuwork.training.vo.ProjectTimeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectTimeWrapper extends BaseEntityWrapper<ProjectTime, ProjectTimeVO>  {

	/**
	 * Returns a new, stateless wrapper.
	 */
	public static ProjectTimeWrapper build() {
		return new ProjectTimeWrapper();
	}

	@Override
	public ProjectTimeVO entityVO(ProjectTime projectTime) {
		// BeanUtil.copy fills matching properties, and requireNonNull rejects a null result
		// immediately.
		ProjectTimeVO projectTimeVO = Objects.requireNonNull(BeanUtil.copy(projectTime, ProjectTimeVO.class));

		return projectTimeVO;
	}

}
