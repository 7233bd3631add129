/*
 * Maps a row of STUWORK_MEDICAL_INSURANCE_PAY, a payment batch with a name, year, amount and an
 * application date window. MedicalInsurancePayDTO extends it with a pending approval count.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学工医疗保险缴费金额管理 实体类
 */
@Data
@TableName("STUWORK_MEDICAL_INSURANCE_PAY")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MedicalInsurancePay对象", description = "学工医疗保险缴费金额管理")
public class MedicalInsurancePay extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "申请年度")
	private String schoolYear;

	/**
	 * The amount is a String, so any arithmetic needs an explicit parse.
	 */
	@ApiModelProperty(value = "缴费金额")
	private String payment;

	/**
	 * Dates use yyyy-MM-dd with no time part, unlike the timestamp fields on other entities here.
	 */
	@ApiModelProperty(value = "申请开始日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;

	@ApiModelProperty(value = "申请结束日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;
}
