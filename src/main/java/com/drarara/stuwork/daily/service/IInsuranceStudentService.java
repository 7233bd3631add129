/*
 * Defines the service contract for student insurance enrolment, on top of SpringBlade's
 * BasicService. It pairs paged and full-list queries with Excel work in two sets: an older export,
 * template and import, and a newer set suffixed New that uses its own template classes. Imports
 * take the parsed rows together with a BladeUser and report success as a boolean, while submitNew
 * returns a Long.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 参保管理 服务类
 *
 */
public interface IInsuranceStudentService extends BasicService<InsuranceStudent> {
	/**
	 * 分页
	 *
	 * @param page
	 * @param insuranceStudent
	 * @return
	 */
	IPage<InsuranceStudentVO> selectInsuranceStudentPage (IPage<InsuranceStudentVO> page, InsuranceStudentVO insuranceStudent);

	/**
	 * 查看所有
	 *
	 * @param insuranceStudentVO
	 * @return
	 */
	List<InsuranceStudentVO> selectInsuranceStudentList(InsuranceStudentVO insuranceStudentVO);

	/**
	 * 获取当前年份范围选一年的学生参保信息
	 *
	 * @param
	 * @return
	 */
	InsuranceStudentVO getDetail(InsuranceStudent insuranceStudent);

	/**
	 * 导出
	 * @param vo
	 * @return
	 */
    List<InsuranceStudentExportTemplate> export(InsuranceStudentVO vo);

	/**
	 * 导出模板
	 */
	List<InsuranceStudentImportTemplate> exportTemplate();

	/**
	 * 导入Excel表
	 */
	boolean importExcel(List<InsuranceStudentImportTemplate> list, BladeUser user);

    /**
     * 根据ID删除
     * @param id
     * @return
     */
    boolean deleteById(Long id);

	/**
	 * 导出(新)
	 * @param vo
	 * @return
	 */
	List<InsuranceStudentExportNewTemplate> exportNew(InsuranceStudentVO vo);


	/**
	 * 提交保险信息(新)
	 * @param vo
	 * @return
	 */
	Long submitNew(InsuranceStudentVO vo);

	/**
	 * 导出模板
	 */
	List<InsuranceStudentImportNewTemplate> exportTemplateNew();

	/**
	 * 导入
	 */
	boolean importExcelNew(List<InsuranceStudentImportNewTemplate> dataList, BladeUser user);

	/**
	 * Takes a region name and a level code as Strings and returns a String, the same signature as
	 * the mapper method getRegionCodeByName.
	 */
	String getRegionCodeByName(String name,String levelCode);
	/**
	 * 根据时间获取文件列表
	 * @param query
	 * @return
	 */
	List<InsuranceStudentVO> getInsuranceFiles(InsuranceStudentVO query);
}
