/*
 * Service contract for insured-student records. BasicService<InsuranceStudent> supplies the basic
 * entity operations. This interface adds paged and unpaged queries on an InsuranceStudentVO
 * filter, a detail lookup, Excel export and template rows, and an Excel import that receives the
 * acting BladeUser.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 保险投保学生信息 服务类
 *
 */
public interface IInsuranceStudentService extends BasicService<InsuranceStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param insuranceStudent
	 * @return
	 */
	IPage<InsuranceStudentVO> selectInsuranceStudentPage(IPage<InsuranceStudentVO> page, InsuranceStudentVO insuranceStudent);

	/**
	 * @desc 获取投保学生详细信息
	 * @param insuranceStudent 查询参数
	 * @return InsuranceStudentVO
	 */
	InsuranceStudentVO getDetail(InsuranceStudent insuranceStudent);

	/**
	 * Unpaged counterpart of selectInsuranceStudentPage: it takes the same InsuranceStudentVO
	 * filter but no page argument, and returns its results as a List.
	 */
	List<InsuranceStudentVO> selectInsuranceStudentList(InsuranceStudentVO insuranceStudentVO);

	/**
	 * 导出投保学生列表
	 */
	List<InsuranceStudentExportTemplate> export(InsuranceStudentVO insuranceStudentVO);

	/**
	 * 模板下载
	 */
	List<InsuranceStudentImportTemplate> exportTemplate();

	/**
	 * 导入excle
	 */
	boolean importExcel(List<InsuranceStudentImportTemplate> importTemplates, BladeUser bladeUser);

	/**
	 * Deletes one record by id and reports the outcome as a boolean; it is declared separately
	 * from the inherited BasicService operations.
	 */
	boolean deleteById(Long id);
}
