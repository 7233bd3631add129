/*
 * Converts student-loan entities into StudentLoanVO; its disbursement list and student details are
 * not filled in this method.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.vo.StudentLoanVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 助学贷款包装类,返回视图层所需的字段
 */
public class StudentLoanWrapper extends BaseEntityWrapper<StudentLoan, StudentLoanVO> {

	public static StudentLoanWrapper build() {
		return new StudentLoanWrapper();
	}

	/**
	 * requireNonNull turns a null copy into NullPointerException.
	 */
	@Override
	public StudentLoanVO entityVO(StudentLoan entity) {
		return Objects.requireNonNull(BeanUtil.copy(entity, StudentLoanVO.class));
	}
}
