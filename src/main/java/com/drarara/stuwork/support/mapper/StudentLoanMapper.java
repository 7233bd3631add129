/*
 * Provides data access for student loan records: a filtered view query and the distinct sign
 * years.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.vo.StudentLoanVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StudentLoanMapper extends BaseMapper<StudentLoan> {
	/**
	 * The page argument carries the paging bounds for MyBatis-Plus, and the SQL refers to the
	 * filter as query.
	 */
	List<StudentLoanVO> selectStudentLoanPage(IPage page,@Param("query") StudentLoanVO studentLoan);

	/**
	 * 校园地助学贷款的签约年度(去重)
	 */
	List<Integer> getSignYearList();
}
