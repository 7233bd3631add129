/*
 * Copies a ProjectBill entity's properties into a ProjectBillVO for the view layer; build()
 * creates the wrapper and entityVO performs the conversion for each entity.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ProjectBill;
import com.drarara.stuwork.training.vo.ProjectBillVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ProjectBillWrapper extends BaseEntityWrapper<ProjectBill, ProjectBillVO>  {

	public static ProjectBillWrapper build() {
		return new ProjectBillWrapper();
	}

	@Override
	public ProjectBillVO entityVO(ProjectBill projectBill) {
		// If the copy yields null, requireNonNull throws NullPointerException, so callers never
		// receive null.
		ProjectBillVO projectBillVO = Objects.requireNonNull(BeanUtil.copy(projectBill, ProjectBillVO.class));

		return projectBillVO;
	}

}
