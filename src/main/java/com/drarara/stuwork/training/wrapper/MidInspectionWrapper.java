/*
 * Builds a MidInspectionVO view object from a MidInspection entity by copying its properties; a
 * wrapper made by build() has no fields, so each call of entityVO stands alone.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.MidInspection;
import com.drarara.stuwork.training.vo.MidInspectionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class MidInspectionWrapper extends BaseEntityWrapper<MidInspection, MidInspectionVO>  {

	public static MidInspectionWrapper build() {
		return new MidInspectionWrapper();
	}

	@Override
	public MidInspectionVO entityVO(MidInspection midInspection) {
		// Nothing beyond the copied properties is added; a null copy throws NullPointerException.
		MidInspectionVO midInspectionVO = Objects.requireNonNull(BeanUtil.copy(midInspection, MidInspectionVO.class));

		return midInspectionVO;
	}

}
