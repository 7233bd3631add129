/*
 * Service contract for claim students, built on BasicService<InsuranceClaim> and shaped like the
 * insured-student service. It declares paged and list queries on an InsuranceClaimVO filter, Excel
 * export, template rows, an import that takes the acting BladeUser, and a single-id delete.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceClaim;
import com.drarara.stuwork.daily.excel.template.InsuranceClaimExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceClaimImportTemplate;
import com.drarara.stuwork.daily.vo.InsuranceClaimVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 投保出险学生 服务类
 *
 */
public interface IInsuranceClaimService extends BasicService<InsuranceClaim> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param insuranceClaim
	 * @return
	 */
	IPage<InsuranceClaimVO> selectInsuranceClaimPage(IPage<InsuranceClaimVO> page, InsuranceClaimVO insuranceClaim);

	/**
	 * Unpaged form of selectInsuranceClaimPage, using the same InsuranceClaimVO filter.
	 */
	List<InsuranceClaimVO> selectInsuranceClaimList(InsuranceClaimVO insuranceClaim);

	/**
	 * 导出出险学生名单
	 */
	List<InsuranceClaimExportTemplate> export(InsuranceClaimVO query);

	/**
	 * 模板下载
	 */
	List<InsuranceClaimImportTemplate> exportTemplate();

	/**
	 * 导入excle
	 */
	boolean importExcel(List<InsuranceClaimImportTemplate> importTemplates, BladeUser bladeUser);
	
	/**
	 * Deletes one record by id and returns a boolean; it is declared separately from the inherited
	 * BasicService operations.
	 */
	boolean deleteById(Long id);
}
