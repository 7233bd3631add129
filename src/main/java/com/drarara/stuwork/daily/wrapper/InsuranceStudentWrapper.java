/*
 * Converts an InsuranceStudent entity into an InsuranceStudentVO for the view layer by copying its
 * properties, and build() returns a new wrapper on every call.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class InsuranceStudentWrapper extends BaseEntityWrapper<InsuranceStudent, InsuranceStudentVO>  {

	public static InsuranceStudentWrapper build() {
		return new InsuranceStudentWrapper();
	}

	@Override
	public InsuranceStudentVO entityVO(InsuranceStudent insuranceStudent) {
		// If BeanUtil.copy returns null, requireNonNull throws a NullPointerException here, so
		// this method never returns a null view object.
		InsuranceStudentVO insuranceStudentVO = Objects.requireNonNull(BeanUtil.copy(insuranceStudent, InsuranceStudentVO.class));

		return insuranceStudentVO;
	}

}
