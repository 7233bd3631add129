/*
 * Converts a Discipline entity into a DisciplineVO for returning to the view layer.
 */
package com.drarara.stuwork.discipline.wrapper;

import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class DisciplineWrapper extends BaseEntityWrapper<Discipline, DisciplineVO> {

	public static DisciplineWrapper build()  {
        return new DisciplineWrapper();
    }

	@Override
	public DisciplineVO entityVO(Discipline discipline) {
		// Properties are copied by name into a new DisciplineVO, and VO fields the entity lacks
		// keep their defaults; a null result throws.
		DisciplineVO disciplineVO =  Objects.requireNonNull(BeanUtil.copy(discipline, DisciplineVO.class));
		return disciplineVO;
    }

}
