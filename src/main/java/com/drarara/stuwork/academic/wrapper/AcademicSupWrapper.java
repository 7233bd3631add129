/*
 * Turns AcademicSup entities into AcademicSupVO view objects by copying like-named properties;
 * entityVO supplies the per-entity conversion the BaseEntityWrapper base class works with.
 */
package com.drarara.stuwork.academic.wrapper;

import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.vo.AcademicSupVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * AcademicSup 包装类,返回视图层所需的字段
 */
public class AcademicSupWrapper extends BaseEntityWrapper<AcademicSup, AcademicSupVO>  {

	public static AcademicSupWrapper build() {
		return new AcademicSupWrapper();
	}

	@Override
	public AcademicSupVO entityVO(AcademicSup academicSup) {
		// A null copy result fails here with a NullPointerException rather than reaching callers.
		AcademicSupVO academicSupVO = Objects.requireNonNull(BeanUtil.copy(academicSup, AcademicSupVO.class));
		return academicSupVO;
	}

}
