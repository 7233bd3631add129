/*
 * Adds to a medical insurance payment batch the number of applications awaiting approval, for
 * display with the batch.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.MedicalInsurancePay;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 医疗保险缴费批次 数据传输对象（带当前用户待审批人数）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicalInsurancePayDTO extends MedicalInsurancePay {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "待审批人数")
	private Integer approveNum;
}
