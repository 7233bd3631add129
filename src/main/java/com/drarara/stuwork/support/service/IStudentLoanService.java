/*
 * Service contract for student loan records. It offers paged and unpaged queries and two Excel
 * import flows, each paired with its own help-content method. It also offers detail queries in
 * unpaged and paged form, and the list of distinct sign years.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.drarara.stuwork.support.vo.StudentLoanVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

public interface IStudentLoanService extends BasicService<StudentLoan> {

	/**
	 * Paged query returning loan view rows that match the filter.
	 */
	IPage<StudentLoanVO> selectStudentLoanPage(IPage<StudentLoanVO> page, StudentLoanVO studentLoan);
	/**
	 * Unpaged counterpart that returns every loan view row for the filter.
	 */
	List<StudentLoanVO> getStudentLoanVOList(StudentLoanVO loanQry);
	/**
	 *  获得导入帮助信息内容：数据字典，其他附加信息等
	 * @return
	 */
	List<StudentLoanTemplate> getExcelImportHelp();

	/**
	 * Imports already-parsed rows of the loan template for the given user.
	 */
	boolean importExcel(List<StudentLoanTemplate> allDatas, BladeUser bladeUser);

	/**
	 *  获得原有贷款页面导入帮助信息内容：数据字典，其他附加信息等
	 * @return
	 */
	List<StudentOriginLoanTemplate> getStudentOriginLoanExcelImportHelp();

	/**
	 * Import flow for the original-loan template, paired with getStudentOriginLoanExcelImportHelp
	 * above.
	 */
	boolean studentOriginLoanImportExcel(List<StudentOriginLoanTemplate> allDatas, BladeUser bladeUser);

	/**
	 * Detail query, offered here unpaged and below paged, with the same filter type.
	 */
	List<StudentLoanVO> getStudentLoanDetail(StudentLoanVO detailQry);

	IPage<StudentLoanVO> getStudentLoanDetailPage(IPage<StudentLoanVO> page, StudentLoanVO detailQry);

	/**
	 * 所有校园地助学贷款的签约年度
	 */
	List<Integer> getSignYearList();
}
