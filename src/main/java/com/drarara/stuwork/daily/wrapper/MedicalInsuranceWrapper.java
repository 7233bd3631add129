/*
 * Produces MedicalInsuranceVO view objects from MedicalInsurance entities; the conversion is only
 * a property copy.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.vo.MedicalInsuranceVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 医保信息 包装类,返回视图层所需的字段
 *
 */
public class MedicalInsuranceWrapper extends BaseEntityWrapper<MedicalInsurance, MedicalInsuranceVO>  {

	/**
	 * There is no shared instance; each call makes a new wrapper.
	 */
	public static MedicalInsuranceWrapper build() {
		return new MedicalInsuranceWrapper();
 	}

	@Override
	public MedicalInsuranceVO entityVO(MedicalInsurance medicalInsurance) {
		// Copies matching properties into a new MedicalInsuranceVO and throws NullPointerException
		// if the copy yields null.
		MedicalInsuranceVO medicalInsuranceVO = Objects.requireNonNull(BeanUtil.copy(medicalInsurance, MedicalInsuranceVO.class));

		return medicalInsuranceVO;
	}


}
