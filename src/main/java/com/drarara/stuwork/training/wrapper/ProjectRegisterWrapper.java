/*
 * Turns ProjectRegister entities into ProjectRegisterVO with a plain property copy; list and page
 * conversions inherited from BaseEntityWrapper go through entityVO.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectRegisterWrapper extends BaseEntityWrapper<ProjectRegister, ProjectRegisterVO>  {

	/**
	 * Static factory returning a fresh, stateless wrapper.
	 */
	public static ProjectRegisterWrapper build() {
		return new ProjectRegisterWrapper();
	}

	@Override
	public ProjectRegisterVO entityVO(ProjectRegister projectRegister) {
		// BeanUtil.copy fills same-named properties; requireNonNull makes a null copy result fail
		// at once.
		ProjectRegisterVO projectRegisterVO = Objects.requireNonNull(BeanUtil.copy(projectRegister, ProjectRegisterVO.class));

		return projectRegisterVO;
	}

}
