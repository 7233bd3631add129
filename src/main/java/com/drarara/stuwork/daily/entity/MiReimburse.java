/*
 * Maps one row of STUWORK_MI_REIMBURSE, a single reimbursement record, to a MyBatis-Plus entity
 * that carries tenant fields from its base class. Both the id and the personId reference are
 * written to JSON as strings, so 64-bit values keep every digit in JavaScript clients, and a null
 * goes through BaseDataNullJsonSerializer instead. The reimbursement time keeps only the date, in
 * yyyy-MM-dd form, for both request binding and JSON output. The three BigDecimal amounts are
 * stored as given: the class neither computes them nor checks how they relate to each other.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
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

/**
 * 医保报销表 实体类
 *
 */
@Data
@TableName("STUWORK_MI_REIMBURSE")
@ApiModel(value = "MiReimburse对象", description = "医保报销表")
@EqualsAndHashCode(callSuper = true)
public class MiReimburse extends TenantBasicEntity {

	/**
	 * Kept at 1 so that already serialized instances still deserialize after the class is
	 * recompiled with the same fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
	@ApiModelProperty(value = "主键ID")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long id;
	/**
	 * 医保名单ID
	 */
	@ApiModelProperty(value = "医保名单ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("PERSON_ID")
	private Long personId;

	/**
	 * 证件号
	 */
	@ApiModelProperty(value = "证件号")
	@TableField("ID_CARD")
	private String idCard;

	/**
	 * 报销年度
	 */
	@ApiModelProperty(value = "报销年度")
	@TableField("REIMBURSE_YEAR")
	private String reimburseYear;

	/**
	 * 报销类型
	 */
	@ApiModelProperty(value = "报销类型")
	@TableField("REIMBURSE_TYPE")
	private String reimburseType;

	/**
	 * 报销时间
	 */
	@ApiModelProperty(value = "报销时间")
	@TableField("REIMBURSE_TIME")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date reimburseTime;

	/**
	 * 诊费金额
	 */
	@ApiModelProperty(value = "诊费金额")
	@TableField("CONSULTATION_AMOUNT")
	private BigDecimal consultationAmount;

	/**
	 * 统筹报销额度
	 */
	@ApiModelProperty(value = "统筹报销额度")
	@TableField("OVERALL_REIMBURSE_AMOUNT")
	private BigDecimal overallReimburseAmount;

	/**
	 * 个人应付金额
	 */
	@ApiModelProperty(value = "个人应付金额")
	@TableField("PERSON_PAY_AMOUNT")
	private BigDecimal personPayAmount;

}
