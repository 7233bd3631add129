/*
 * Declares paging, deletion by ids and a batch submit for MedicalInsurancePay rows. It extends
 * MyBatis-Plus IService directly rather than BasicService. The batch submit is filtered by a
 * MedicalInsurancePayVO.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.daily.entity.MedicalInsurancePay;
import com.drarara.stuwork.daily.vo.MedicalInsurancePayVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 大学生医保缴费表 服务类
 */
public interface IMedicalInsurancePayService extends IService<MedicalInsurancePay> {

	/**
	 * The page argument carries the requested current page and size, and the returned page holds
	 * the matching records and total.
	 */
	IPage<MedicalInsurancePayVO> selectMedicalInsurancePayPage(IPage<MedicalInsurancePayVO> page, MedicalInsurancePayVO medicalInsurancePay);

	/**
	 * 根据ID删除数据
	 * @param medicalInsurancePays
	 * @return
	 */
	R deleteByIds(List<Long> medicalInsurancePays);

	/**
	 * 提交所有医保缴费数据至医保表待审核
	 * @return
	 */
	R submitBatch(MedicalInsurancePayVO medicalInsurancePay);
}
