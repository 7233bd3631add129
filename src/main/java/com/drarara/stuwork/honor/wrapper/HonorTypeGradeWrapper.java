/*
 * Builds HonorTypeGradeVO objects from HonorTypeGrade entities by property copying, giving the
 * BaseEntityWrapper base class the mapping for each entity.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.vo.HonorTypeGradeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class HonorTypeGradeWrapper extends BaseEntityWrapper<HonorTypeGrade, HonorTypeGradeVO>  {

	/**
	 * The wrapper keeps no state, so callers can build one wherever needed.
	 */
	public static HonorTypeGradeWrapper build() {
		return new HonorTypeGradeWrapper();
	 }

	@Override
	public HonorTypeGradeVO entityVO(HonorTypeGrade honorTypeGrade) {
		// Fields are copied by matching property names; a null copy result throws
		// NullPointerException.
		HonorTypeGradeVO honorTypeGradeVO = Objects.requireNonNull(BeanUtil.copy(honorTypeGrade, HonorTypeGradeVO.class));

		return honorTypeGradeVO;
	}

}
