/*
 * Declares the same set of operations for InsurancePay as the claim and student services. These
 * are a paged and an unpaged query on an InsurancePayVO filter, Excel export and template rows, an
 * import that receives the acting BladeUser, and a single-id delete.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsurancePay;
import com.drarara.stuwork.daily.excel.template.InsurancePayExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsurancePayImportTemplate;
import com.drarara.stuwork.daily.vo.InsurancePayVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 保险理赔及院缴金额管理 服务类
 *
 */
public interface IInsurancePayService extends BasicService<InsurancePay> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param insurancePay
	 * @return  
	 */
	IPage<InsurancePayVO> selectInsurancePayPage(IPage<InsurancePayVO> page, InsurancePayVO insurancePay);

	/**
	 * Unpaged form of selectInsurancePayPage, taking the same filter type.
	 */
	List<InsurancePayVO> selectInsurancePayList(InsurancePayVO insurancePayVO);

	/**
	 * 导出保险理赔及院缴金额
	 */
	List<InsurancePayExportTemplate> export(InsurancePayVO query);

	/**
	 * 模板下载
	 */
	List<InsurancePayImportTemplate> exportTemplate();

	/**
	 * 导入excle
	 */
	boolean importExcel(List<InsurancePayImportTemplate> importTemplates, BladeUser bladeUser);

	/**
	 * Returns a boolean for deleting one record by id, separate from the inherited BasicService
	 * operations.
	 */
	boolean deleteById(Long id);
}
