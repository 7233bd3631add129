/*
 * Defines the operations on StudentLoanUn records: a paged VO query and an Excel import pair,
 * where one method supplies StudentLoanUnTemplate help rows and the other imports filled rows for
 * the acting BladeUser.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoanUn;
import com.drarara.stuwork.support.excel.template.StudentLoanUnTemplate;
import com.drarara.stuwork.support.vo.StudentLoanUnVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

public interface IStudentLoanUnService extends BasicService<StudentLoanUn> {

	IPage<StudentLoanUnVO> selectStudentLoanUnPage(IPage<StudentLoanUnVO> page, StudentLoanUnVO studentLoanUn);

	/**
	 *  获得导入帮助信息内容：数据字典，其他附加信息等
	 * @return
	 */
	List<StudentLoanUnTemplate> getExcelImportHelp();



	/**
	 * Receives every parsed row in one list and returns only a boolean.
	 */
	boolean importExcel(List<StudentLoanUnTemplate> allDatas, BladeUser bladeUser);
}
