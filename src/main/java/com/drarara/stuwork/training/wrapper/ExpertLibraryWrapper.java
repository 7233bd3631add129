/*
 * Turns ExpertLibrary entities into ExpertLibraryVO view objects with a plain property copy; the
 * inherited list and page conversions go through entityVO.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ExpertLibraryWrapper extends BaseEntityWrapper<ExpertLibrary, ExpertLibraryVO>  {

	/**
	 * Creates a fresh wrapper for each call.
	 */
	public static ExpertLibraryWrapper build() {
		return new ExpertLibraryWrapper();
	}

	@Override
	public ExpertLibraryVO entityVO(ExpertLibrary expertLibrary) {
		// requireNonNull makes a null copy result fail right here rather than hand a null VO to
		// the caller.
		ExpertLibraryVO expertLibraryVO = Objects.requireNonNull(BeanUtil.copy(expertLibrary, ExpertLibraryVO.class));

		return expertLibraryVO;
	}

}
