/*
 * Converts an EnlistStudent entity to an EnlistStudentVO by copying same-named properties only.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.vo.EnlistStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 参军补偿实体包装类,返回视图层所需的字段
 */
public class EnlistStudentWrapper extends BaseEntityWrapper<EnlistStudent, EnlistStudentVO>  {

    /**
     * Factory that returns a new instance on each call.
     */
    public static EnlistStudentWrapper build() {
 		return new EnlistStudentWrapper();
	}

	@Override
	public EnlistStudentVO entityVO(EnlistStudent enlistStudent) {
		// A null copy fails fast with a NullPointerException instead of yielding a null VO.
		EnlistStudentVO enlistStudentVO = Objects.requireNonNull(BeanUtil.copy(enlistStudent, EnlistStudentVO.class));
        return enlistStudentVO;
	}

}
