/*
 * Converts loan disbursement records into view objects by a property copy per record.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 助学贷款放款记录包装类,返回视图层所需的字段
 */
public class StudentLoanMakeWrapper extends BaseEntityWrapper<StudentLoanMake, StudentLoanMakeVO> {

	/**
	 * New stateless wrapper for each call.
	 */
	public static StudentLoanMakeWrapper build() {
		return new StudentLoanMakeWrapper();
	}

	/**
	 * requireNonNull makes a null copy result throw NullPointerException.
	 */
	@Override
	public StudentLoanMakeVO entityVO(StudentLoanMake entity) {
		return Objects.requireNonNull(BeanUtil.copy(entity, StudentLoanMakeVO.class));
	}
}
