/*
 * Turns AcademicSupYear entities into AcademicSupYearVO view objects by copying like-named
 * properties; entityVO supplies the per-entity conversion for the BaseEntityWrapper base class.
 */
package com.drarara.stuwork.academic.wrapper;

import com.drarara.stuwork.academic.entity.AcademicSupYear;
import com.drarara.stuwork.academic.vo.AcademicSupYearVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * AcademicSupYear 包装类,返回视图层所需的字段
 */
public class AcademicSupYearWrapper extends BaseEntityWrapper<AcademicSupYear, AcademicSupYearVO>  {

	/**
	 * Static factory returning a new wrapper on each call.
	 */
	public static AcademicSupYearWrapper build() {
		return new AcademicSupYearWrapper();
	}

	@Override
	public AcademicSupYearVO entityVO(AcademicSupYear academicSupYear) {
		// requireNonNull throws if the copy yields null, so callers never receive a null view
		// object.
		AcademicSupYearVO academicSupYearVO = Objects.requireNonNull(BeanUtil.copy(academicSupYear, AcademicSupYearVO.class));
		return academicSupYearVO;
	}


}
