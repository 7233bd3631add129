/*
 * Declares MyBatis queries for student loan records beside BaseMapper's CRUD. One is a listing
 * paged through its IPage argument, and the other is a lookup by student, school year, contract
 * number and loan type.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学贷款 Mapper 接口
 *
 * 
 */
public interface StudentLoanMakeMapper extends BaseMapper<StudentLoanMake> {

	List<StudentLoanMakeVO> selectStudentLoanMakePage(IPage page, @Param("query") StudentLoanMakeVO studentLoan);

	/**
	 * The result is a list, so callers must handle zero or several records matching these four
	 * values.
	 */
	List<StudentLoanMake> getStudentLoanMakeListByContractNumber(@Param("studentId") Long studentId,
																 @Param("schoolYear") String schoolYear,
																 @Param("contractNumber") String contractNumber,
																 @Param("loanType") String loanType);
}
