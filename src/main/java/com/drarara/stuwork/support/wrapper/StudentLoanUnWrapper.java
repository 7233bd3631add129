/*
 * Converts unconfirmed student-loan entities into StudentLoanUnVO; the student, college and class
 * details that VO adds are not looked up in this method.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.StudentLoanUn;
import com.drarara.stuwork.support.vo.StudentLoanUnVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 助学贷款未确认名单包装类,返回视图层所需的字段
 */
public class StudentLoanUnWrapper extends BaseEntityWrapper<StudentLoanUn, StudentLoanUnVO> {

	public static StudentLoanUnWrapper build() {
		return new StudentLoanUnWrapper();
	}

	/**
	 * A null copy result throws NullPointerException.
	 */
	@Override
	public StudentLoanUnVO entityVO(StudentLoanUn entity) {
		return Objects.requireNonNull(BeanUtil.copy(entity, StudentLoanUnVO.class));
	}
}
