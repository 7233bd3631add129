/*
 * Converts a DisciplineRelieve entity into a DisciplineRelieveVO, copying matching properties into
 * a fresh VO object.
 */
package com.drarara.stuwork.discipline.wrapper;

import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.vo.DisciplineRelieveVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class DisciplineRelieveWrapper extends BaseEntityWrapper<DisciplineRelieve, DisciplineRelieveVO> {

	/**
	 * Each call makes a new stateless wrapper, so a caller may use it once and drop it.
	 */
	public static DisciplineRelieveWrapper build()  {
        return new DisciplineRelieveWrapper();
    }

	@Override
	public DisciplineRelieveVO entityVO(DisciplineRelieve disciplineRelieve) {
		// requireNonNull turns a null copy result into an immediate NullPointerException.
		DisciplineRelieveVO disciplineRelieveVO =  Objects.requireNonNull(BeanUtil.copy(disciplineRelieve, DisciplineRelieveVO.class));
		return disciplineRelieveVO;
    }

}
