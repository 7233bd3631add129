package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 建档立卡 服务类
 *
 */
public interface IStudentLoanMakeService extends BasicService<StudentLoanMake> {

	/**
	 * 分页查询建档立卡
	 *
	 * @param page 		分页对象
	 * @param studentLoanMake   查询对象
	 * @return IPage<StudentLoanMakeVO>
	 */
	IPage<StudentLoanMakeVO> selectStudentLoanMakePage(IPage<StudentLoanMakeVO> page, StudentLoanMakeVO studentLoanMake);

	/**
	  * @Description 根据查询条件获取建档立卡
	  * @param studentLoanMakeVO
	  * @return List<StudentLoanMakeVO>
	  */
	List<StudentLoanMakeVO> getStudentLoanMakeVOList(StudentLoanMakeVO studentLoanMakeVO);

	/**
	  * @Description 建档立卡模板
	  * @return List<StudentLoanMakeTemplate>
	  */
	List<StudentLoanMakeTemplate> getExcelImportHelp();

	/**
	  * @Description 助学贷款回执导入
	  * @param list
	  * @param user
	  * @return boolean
	  */
	boolean importExcel(List<StudentLoanMakeTemplate> list, BladeUser user);

	/**
	  * @Description 根据学生id，合同编号，学年学期获取建档立卡信息
	  * @param loanContract
	  * @param schoolYear
	  * @param schoolTerm
	  * @return List<StudentLoanMake>
	  */
	List<StudentLoanMake> getStudentLoanMakeListByContractNumber(Long studentId, String loanContract, String schoolYear, String schoolTerm);
}
