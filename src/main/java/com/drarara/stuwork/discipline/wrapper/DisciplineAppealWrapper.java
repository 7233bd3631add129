/*
 * Maps a DisciplineAppeal entity to a DisciplineAppealVO for the view layer by copying same-named
 * properties into a new object; the wrapper keeps no fields.
 */
package com.drarara.stuwork.discipline.wrapper;

import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.vo.DisciplineAppealVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 违纪学生申诉 包装类,返回视图层所需的字段
 *
 * @ClassName DisciplineAppealWrapper
 */
public class DisciplineAppealWrapper extends BaseEntityWrapper<DisciplineAppeal, DisciplineAppealVO>  {

	public static DisciplineAppealWrapper build() {
		return new DisciplineAppealWrapper();
 	}

	@Override
	public DisciplineAppealVO entityVO(DisciplineAppeal disciplineAppeal) {
		// If the copy yields null, requireNonNull throws a NullPointerException here rather than
		// passing null on to the caller.
		DisciplineAppealVO disciplineAppealVO = Objects.requireNonNull(BeanUtil.copy(disciplineAppeal, DisciplineAppealVO.class));
		return disciplineAppealVO;
	}

}
