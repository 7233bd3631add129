/*
 * Defines the operations on student loan make records. It offers a paged query and an unpaged
 * list, both typed on StudentLoanMakeVO, plus an Excel import pair: one method supplies
 * StudentLoanMakeTemplate help rows and the other imports filled rows for a BladeUser.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

public interface IStudentLoanMakeService extends BasicService<StudentLoanMake> {

	IPage<StudentLoanMakeVO> selectStudentLoanMakePage(IPage<StudentLoanMakeVO> page, StudentLoanMakeVO studentLoanMake);
	/**
	 * Unpaged counterpart of selectStudentLoanMakePage; it returns every matching VO in a single
	 * list.
	 */
	List<StudentLoanMakeVO> getStudentLoanMakeVOList(StudentLoanMakeVO loanMakeQry);
	/**
	 *  获得导入帮助信息内容：数据字典，其他附加信息等
	 * @return
	 */
	List<StudentLoanMakeTemplate> getExcelImportHelp();


	/**
	 * Takes all parsed rows in one list with the acting user and reports only a boolean, so the
	 * signature gives no per-row outcome.
	 */
	boolean importExcel(List<StudentLoanMakeTemplate> allDatas, BladeUser bladeUser);


}
