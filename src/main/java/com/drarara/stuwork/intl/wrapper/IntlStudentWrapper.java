/*
 * Produces the view object for a student entity by a direct property copy, adding no computed
 * fields.
 */
package com.drarara.stuwork.intl.wrapper;

import com.drarara.stuwork.intl.entity.IntlStudent;
import com.drarara.stuwork.intl.vo.IntlStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 报名学生信息表包装类,返回视图层所需的字段
 *
 */
public class IntlStudentWrapper extends BaseEntityWrapper<IntlStudent, IntlStudentVO>  {

	/**
	 * Returns a fresh wrapper; no state is kept between calls.
	 */
	public static IntlStudentWrapper build() {
		return new IntlStudentWrapper();
 	}

	@Override
	public IntlStudentVO entityVO(IntlStudent intlStudent) {
		// If the copy returns null, requireNonNull throws NullPointerException here.
		IntlStudentVO intlStudentVO = Objects.requireNonNull(BeanUtil.copy(intlStudent, IntlStudentVO.class));

		return intlStudentVO;
	}

}
