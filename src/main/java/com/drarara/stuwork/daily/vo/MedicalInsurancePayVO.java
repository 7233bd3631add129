/*
 * Extends the medical insurance payment entity with three extra String fields for display and
 * lookup. Lombok generates the accessors, and its equals and hashCode also compare the inherited
 * entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.MedicalInsurancePay;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MedicalInsurancePayVO对象", description = "学工医疗保险缴费金额管理")
public class MedicalInsurancePayVO extends MedicalInsurancePay {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学年名称")
	private String schoolYearName;
	/**
	 * Holds the application start and end dates as one String rather than as date types.
	 */
	@ApiModelProperty(value = "申请起止日期")
	private String applyDate;

}
