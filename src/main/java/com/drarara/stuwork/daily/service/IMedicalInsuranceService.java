package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.daily.dto.MedicalInsurancePayDTO;
import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.excel.template.MedicalApproveImportTemplate;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceExportTemplate;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceImportTemplate;
import com.drarara.stuwork.daily.vo.MedicalInsuranceCountVO;
import com.drarara.stuwork.daily.vo.MedicalInsuranceVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 大学生医保表 服务类
 */
public interface IMedicalInsuranceService extends BasicService<MedicalInsurance> {

	/**
	 * 大学生医保分页
	 *
	 * @param page
	 * @param medicalInsurance
	 * @return
	 */
	IPage<MedicalInsuranceVO> selectMedicalInsurancePage(IPage<MedicalInsuranceVO> page, MedicalInsuranceVO medicalInsurance);

	/**
	 * Deletes the listed ids and returns the outcome in R, so callers read success and message
	 * from R rather than a boolean.
	 */
	R deleteByIds(List<Long> medicalInsurances);

	/**
	 * 获取医保详细信息
	 * @param medicalInsurance
	 * @return
	 */
	MedicalInsuranceVO getMedicalInsuranceDetail(MedicalInsuranceVO medicalInsurance);

	/**
	 * 根据StudentId 查询学生对象
	 * @param studentId
	 * @return
	 */
	MedicalInsuranceVO getStudentDetail(Long studentId);

	/**
	 * Existence check that needs both the student id and the year; the year is passed as a String
	 * while the student id is a Long.
	 */
	boolean checkExist(Long studentId,String year);


	/**
	 * 学工处管理端大学生医保 报表统计
	 *
	 * @param page
	 * @param medicalInsuranceCount
	 * @return
	 */
	IPage<MedicalInsuranceCountVO>  countOfStuwork(IPage page, MedicalInsuranceCountVO medicalInsuranceCount);
	/**
	 * 二级学院管理端大学生医保 报表统计
	 *
	 * @param page
	 * @param medicalInsuranceCount
	 * @return
	 */

	IPage<MedicalInsuranceCountVO>  countOfDept(IPage page,MedicalInsuranceCountVO medicalInsuranceCount);

	/**
	 * 导出医保记录
	 * @param medicalInsurance
	 * @return
	 */
	List<MedicalInsuranceExportTemplate> exportMedicalInsuranceList(MedicalInsuranceVO medicalInsurance);

	/**
	 * excel 导出模板
	 * @return
	 */
	List<MedicalInsuranceImportTemplate> exportTemplate();

	/**
	 * 医保性质导入
	 * @param list
	 * @param bladeUser
	 * @return
	 */
	boolean importExcel(List<MedicalInsuranceImportTemplate> list, BladeUser bladeUser);

	/**
	 * excel 导出模板
	 * @return
	 */
	List<MedicalApproveImportTemplate> exportApproveTemplate();

	/**
	 * 提交缴费excel导入
	 * @param list
	 * @param bladeUser
	 * @return
	 */
	boolean importApproveExcel(List<MedicalApproveImportTemplate> list, BladeUser bladeUser);

	/**
	 * 未提交医保
	 * @return
	 */
	List<MedicalInsurancePayDTO> getBatchApprove();

	/**
	 * Looks up a basedata Student by ID card number. IStuworkMiPersonService declares the same
	 * signature, so callers may reach either.
	 */
	Student getStudentByIdCard(String idCard);
}
