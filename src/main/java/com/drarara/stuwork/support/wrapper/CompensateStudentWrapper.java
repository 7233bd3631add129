/*
 * Converts a CompensateStudent entity to a CompensateStudentVO by copying same-named properties,
 * and adds no derived fields.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.CompensateStudent;
import com.drarara.stuwork.support.vo.CompensateStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 补助记录表-学生关联表包装类,返回视图层所需的字段
 */
public class CompensateStudentWrapper extends BaseEntityWrapper<CompensateStudent, CompensateStudentVO>  {

    /**
     * Each call creates a new instance, and no state is shared between them.
     */
    public static CompensateStudentWrapper build() {
 		return new CompensateStudentWrapper();
	}

	@Override
	public CompensateStudentVO entityVO(CompensateStudent compensateStudent) {
		// A null copy result is turned into a NullPointerException here.
		CompensateStudentVO compensateStudentVO = Objects.requireNonNull(BeanUtil.copy(compensateStudent, CompensateStudentVO.class));
        return compensateStudentVO;
	}

}
