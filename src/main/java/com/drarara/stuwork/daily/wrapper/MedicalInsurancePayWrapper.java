/*
 * Converts MedicalInsurancePay entities into MedicalInsurancePayVO view objects through a plain
 * property copy, with no extra fields resolved.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.MedicalInsurancePay;
import com.drarara.stuwork.daily.vo.MedicalInsurancePayVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 缴纳医保费申请 包装类,返回视图层所需的字段
 *
 */
public class MedicalInsurancePayWrapper extends BaseEntityWrapper<MedicalInsurancePay, MedicalInsurancePayVO>  {

	/**
	 * Each call creates a new wrapper, which keeps no state between conversions.
	 */
	public static MedicalInsurancePayWrapper build() {
		return new MedicalInsurancePayWrapper();
 	}

	@Override
	public MedicalInsurancePayVO entityVO(MedicalInsurancePay medicalInsurancePay) {
		// Properties with matching names are copied; requireNonNull rejects a null copy.
		MedicalInsurancePayVO medicalInsurancePayVO = Objects.requireNonNull(BeanUtil.copy(medicalInsurancePay, MedicalInsurancePayVO.class));

		return medicalInsurancePayVO;
	}


}
