/*
 * Maps one row of STUWORK_INSURANCE_PAY, a payment by a student under an insurance type for an
 * insurance year, holding the type's name, the amount, payment status and date, and the data
 * source. It shares the student, type, status, time and source columns with InsuranceStudent but
 * has no batch or bank fields.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@TableName("STUWORK_INSURANCE_PAY")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsurancePay对象", description = "保险缴费管理表")
public class InsurancePay extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	@ApiModelProperty("险种ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("INSURANCE_TYPE_ID")
	private Long insuranceTypeId;

	@ApiModelProperty("险种名称")
	@TableField("INSURANCE_NAME")
	private String insuranceName;

	/**
	 * Held as text, so years sort and compare as strings.
	 */
	@ApiModelProperty("参保年度")
	@TableField("INSURANCE_YEAR")
	private String insuranceYear;

	/**
	 * BigDecimal keeps amounts exact to the cent, for example 0.1 + 0.2 stays 0.3. With no format
	 * annotation, Jackson writes it as a plain JSON number.
	 */
	@ApiModelProperty("缴费金额")
	@TableField("PAY_AMOUNT")
	private BigDecimal payAmount;

	@ApiModelProperty("缴费状态")
	@TableField("PAY_STATUS")
	private String payStatus;

	@ApiModelProperty("缴费时间")
	@TableField("PAY_TIME")
	@JsonFormat(pattern="yyyy-MM-dd")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	private Date payTime;

	@ApiModelProperty("数据来源")
	@TableField("DATA_SOURCES")
	private String dataSources;
}
