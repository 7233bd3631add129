/*
 * Maps a DisciplineHistory record to a DisciplineHistoryVO by a property copy; the class has no
 * state, so instances returned by build are interchangeable.
 */
package com.drarara.stuwork.discipline.wrapper;

import com.drarara.stuwork.discipline.entity.DisciplineHistory;
import com.drarara.stuwork.discipline.vo.DisciplineHistoryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 违纪历史 包装类,返回视图层所需的字段
 *
 * @ClassName DisciplineHistoryWrapper
 */
public class DisciplineHistoryWrapper extends BaseEntityWrapper<DisciplineHistory, DisciplineHistoryVO>  {

	public static DisciplineHistoryWrapper build() {
		return new DisciplineHistoryWrapper();
 	}

	@Override
	public DisciplineHistoryVO entityVO(DisciplineHistory disciplineHistory) {
		// Only properties the VO also declares are carried over, and a null copy result fails here
		// with a NullPointerException.
		DisciplineHistoryVO disciplineHistoryVO = Objects.requireNonNull(BeanUtil.copy(disciplineHistory, DisciplineHistoryVO.class));
		return disciplineHistoryVO;
	}

}
