/*
 * Manages medical insurance payment batches: paged listing, deletion and create or update.
 * Deletion skips any batch that a MedicalInsurance record points at through its batchId. Create
 * and update reject a batch name or school year that another batch already uses. The injected
 * insurance service answers every "in use" check. deleteByIds reports counts instead of failing.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.entity.MedicalInsurancePay;
import com.drarara.stuwork.daily.mapper.MedicalInsurancePayMapper;
import com.drarara.stuwork.daily.service.IMedicalInsurancePayService;
import com.drarara.stuwork.daily.service.IMedicalInsuranceService;
import com.drarara.stuwork.daily.vo.MedicalInsurancePayVO;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* 学工医疗保险缴费金额管理 服务实现类
*
*/
@Service
@AllArgsConstructor
public class MedicalInsurancePayServiceImpl extends ServiceImpl<MedicalInsurancePayMapper, MedicalInsurancePay> implements IMedicalInsurancePayService {
	/**
	 * Injected by the Lombok-generated constructor. It is used to find MedicalInsurance records
	 * whose batchId equals a batch id.
	 */
	private final IMedicalInsuranceService insuranceService;

	@Override
	public IPage<MedicalInsurancePayVO> selectMedicalInsurancePayPage(IPage<MedicalInsurancePayVO> page, MedicalInsurancePayVO medicalInsurancePay) {
		// Wraps a non-blank key as "%key%" for LIKE matching.
		if (StrUtil.isNotBlank(medicalInsurancePay.getQueryKey())) {
			medicalInsurancePay.setQueryKey("%" + medicalInsurancePay.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectMedicalInsurancePayPage(page, medicalInsurancePay));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Deletes one id at a time and counts the results. With ids [1, 2, 3] where only 2 is in
		// use, the message reports 2 deleted and 1 failed, and it is still a success response.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);

			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学工医疗保险缴费金额管理已被使用，不可删除"));
	}

	/**
	 * 删除前校验数据被使用
	 */
	@Transactional
	boolean deleteById(Long id) {
		// Any MedicalInsurance row with this batchId counts as use, so false is returned and
		// nothing is removed.
		List<MedicalInsurance> list = insuranceService.list(Wrappers.<MedicalInsurance>lambdaQuery()
			.eq(MedicalInsurance::getBatchId, id)
		);
		if(CollectionUtil.isNotEmpty(list)) {
			return false;
		} else {
			return removeById(id);
		}
	}

	@Override
	@Transactional
	public R submitBatch(MedicalInsurancePayVO medicalInsurancePayVO) {
		// No id means create. Any existing batch with the same name or the same school year blocks
		// it.
		if(Func.isEmpty(medicalInsurancePayVO.getId())) {
			MedicalInsurancePay batch = this.getOne(Wrappers.<MedicalInsurancePay>lambdaQuery()
				.and(item -> {
					item.eq(MedicalInsurancePay::getBatchName, medicalInsurancePayVO.getBatchName())
						.or()
						.eq(MedicalInsurancePay::getSchoolYear, medicalInsurancePayVO.getSchoolYear());
				})
			);
			if(batch != null) {
				return R.fail("该年度已建批次,不可重复建立");
			}
			// The create path saves here and returns.
			return R.status(this.saveOrUpdate(medicalInsurancePayVO));
		} else {
			// Update uses the same check but skips the batch's own row through ne on id, so
			// resubmitting unchanged values passes.
			MedicalInsurancePay batch = this.getOne(Wrappers.<MedicalInsurancePay>lambdaQuery()
				.ne(MedicalInsurancePay::getId, medicalInsurancePayVO.getId())
				.and(item -> {
					item.eq(MedicalInsurancePay::getBatchName, medicalInsurancePayVO.getBatchName())
						.or()
						.eq(MedicalInsurancePay::getSchoolYear, medicalInsurancePayVO.getSchoolYear());
				})
			);
			if(batch != null){
				return R.fail("该年度批次已存在,不可修改为已存在年度");
			}
			// 存在申请记录不可修改批次名称/自然年度/缴费金额
			List<MedicalInsurance> list = insuranceService.list(Wrappers.<MedicalInsurance>lambdaQuery()
				.eq(MedicalInsurance::getBatchId, medicalInsurancePayVO.getId())
			);
			// Once records reference the batch, the stored name, school year and payment must
			// equal the submitted ones. Only the other fields may change.
			if(CollectionUtil.isNotEmpty(list)) {
				MedicalInsurancePay batchEntity = this.getById(medicalInsurancePayVO.getId());
				if(!batchEntity.getBatchName().equals(medicalInsurancePayVO.getBatchName())
					|| !batchEntity.getSchoolYear().equals(medicalInsurancePayVO.getSchoolYear())
					|| !batchEntity.getPayment().equals(medicalInsurancePayVO.getPayment())) {
					return R.fail("当前批次已存在申请记录,不可修改批次名称/自然年度/缴费金额");
				}
			}
		}
		// Reached only on update; saveOrUpdate writes by the VO's id.
		return R.status(this.saveOrUpdate(medicalInsurancePayVO));
	}
}
