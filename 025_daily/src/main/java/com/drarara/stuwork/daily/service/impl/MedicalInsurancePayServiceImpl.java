/*
 * Manages the yearly medical-insurance payment batches: paged search, guarded deletion, and
 * create-or-edit with uniqueness checks. Deletion and editing both look up insurance application
 * rows through the insurance service, and a batch counts as in use once any row carries its id as
 * batchId. Results come back as R responses carrying counts or failure messages rather than
 * exceptions.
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
 * <p>
 * 学工医疗保险缴费金额 服务实现类
 * </p>
 *
 */
@AllArgsConstructor
@Service
public class MedicalInsurancePayServiceImpl extends ServiceImpl<MedicalInsurancePayMapper, MedicalInsurancePay> implements IMedicalInsurancePayService {

	private final IMedicalInsuranceService insuranceService;

	@Override
	public IPage<MedicalInsurancePayVO> selectMedicalInsurancePayPage(IPage<MedicalInsurancePayVO> page, MedicalInsurancePayVO medicalInsurancePay) {
		if (StrUtil.isNotBlank(medicalInsurancePay.getQueryKey())) {
			// Wraps the key in % wildcards for a LIKE match in the mapper query, so "2023" becomes
			// "%2023%". This changes the caller's VO in place.
			medicalInsurancePay.setQueryKey("%" + medicalInsurancePay.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectMedicalInsurancePayPage(page, medicalInsurancePay));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is checked and removed on its own, so one batch in use does not stop the others.
		// For ids [1,2,3] with only 2 in use, the message reports 2 deleted and 1 failed.
		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if (res) {
				cntSuccess += 1;
			} else {
				cntFail += 1;
			}
		}
		// The failure reason text is fixed, so it appears even when cntFail is zero.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学工医疗保险缴费金额管理已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		List<MedicalInsurance> list = insuranceService.list(Wrappers.<MedicalInsurance>lambdaQuery().eq(MedicalInsurance::getBatchId, id));
		if (CollectionUtil.isNotEmpty(list)) {
			return false;
		}
		return removeById(id);
	}

	@Override
	@Transactional
	public R submitBatch(MedicalInsurancePayVO medicalInsurancePayVO) {
		if (Func.isEmpty(medicalInsurancePayVO.getId())) {
			// A new batch is rejected if any existing row matches either the batch name or the
			// school year; both do not have to match.
			MedicalInsurancePay batch = getOne(Wrappers.<MedicalInsurancePay>lambdaQuery().and(item -> item.eq(MedicalInsurancePay::getBatchName, medicalInsurancePayVO.getBatchName()).or().eq(MedicalInsurancePay::getSchoolYear, medicalInsurancePayVO.getSchoolYear())));
			if (batch != null) {
				return R.fail("该年度已建批次,不可重复建立");
			}
		} else {
			// On edit the row itself is excluded by id, so saving it unchanged passes. Once
			// applications reference the batch, it can no longer be changed.
			MedicalInsurancePay batch = getOne(Wrappers.<MedicalInsurancePay>lambdaQuery().ne(MedicalInsurancePay::getId, medicalInsurancePayVO.getId()).and(item -> item.eq(MedicalInsurancePay::getBatchName, medicalInsurancePayVO.getBatchName()).or().eq(MedicalInsurancePay::getSchoolYear, medicalInsurancePayVO.getSchoolYear())));
			if (batch != null) {
				return R.fail("该年度批次已存在,不可修改为已存在年度");
			}
			List<MedicalInsurance> list = insuranceService.list(Wrappers.<MedicalInsurance>lambdaQuery().eq(MedicalInsurance::getBatchId, medicalInsurancePayVO.getId()));
			if (CollectionUtil.isNotEmpty(list)) {
				return R.fail("当前批次已存在申请记录,不可修改");
			}
		}
		return R.status(this.saveOrUpdate(medicalInsurancePayVO));
	}
}
