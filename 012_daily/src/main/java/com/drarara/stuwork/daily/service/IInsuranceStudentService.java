/*
 * Service contract for InsuranceStudent records. It covers paged and list queries over
 * InsuranceStudentVO, a detail lookup, and Excel export and import in two template families, a
 * plain one and a New one. It also has a submit that returns a Long and a region-code lookup by
 * name. Generic persistence comes from BasicService.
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

public interface IInsuranceStudentService extends BasicService<InsuranceStudent> {

	IPage<InsuranceStudentVO> selectInsuranceStudentPage(IPage<InsuranceStudentVO> page, InsuranceStudentVO InsuranceStudent);

	InsuranceStudentVO getDetail(InsuranceStudent InsuranceStudent);

	List<InsuranceStudentVO> selectInsuranceStudentList(InsuranceStudentVO InsuranceStudent);

	List<InsuranceStudentExportTemplate> export(InsuranceStudentVO InsuranceStudent);

	List<InsuranceStudentImportTemplate> exportTemplate();

	/**
	 * Pairs with exportTemplate: the rows arrive in the InsuranceStudentImportTemplate shape, and
	 * the BladeUser is the user performing the import.
	 */
	boolean importExcel(List<InsuranceStudentImportTemplate> importStudent, BladeUser bladeUser);

	boolean deleteById(Long id);

	List<InsuranceStudentExportNewTemplate> exportNew(InsuranceStudentVO insuranceStudent);

	Long submitNew(InsuranceStudentVO insuranceStudent);

	List<InsuranceStudentImportNewTemplate> exportTemplateNew();

	/**
	 * Counterpart of importExcel for rows in the New template shape that exportTemplateNew
	 * supplies.
	 */
	boolean importExcelNew(List<InsuranceStudentImportNewTemplate> importStudent, BladeUser user);

	/**
	 * Takes the same argument pair as InsuranceStudentMapper.getRegionCodeByName.
	 */
	String getRegionCodeByName(String region,String regionLevel);

}
