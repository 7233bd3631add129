/*
 * Maps one row of the STUWORK_MI_BATCH table to a MyBatis-Plus entity, with Lombok generating
 * accessors and an equals/hashCode that also compares the inherited fields. The id is filled by
 * MyBatis-Plus's ASSIGN_ID strategy when it is null at insert. Dates are bound from request
 * parameters and written to JSON as yyyy-MM-dd, so any time of day is dropped in both directions.
 * Money fields use BigDecimal to keep exact decimals, while the reimbursement ratio is kept as a
 * String and nothing here parses or range-checks it.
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
 * 医保批次表 实体类
 *
 */
@Data
@TableName("STUWORK_MI_BATCH")
@ApiModel(value = "MiBatch对象", description = "医保批次表")
@EqualsAndHashCode(callSuper = true)
public class MiBatch extends TenantBasicEntity {

	/**
	 * Fixed at 1 so that serialized instances stay readable after recompiling; changing it breaks
	 * deserialization of copies already stored.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@ApiModelProperty(value = "主键")
	@TableId(value = "id",type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long id;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	@TableField("BATCH_NAME")
	private String batchName;

	/**
	 * 参保年度
	 */
	@ApiModelProperty(value = "参保年度")
	@TableField("INSURED_YEAR")
	private String insuredYear;

	/**
	 * 缴费金额
	 */
	@ApiModelProperty(value = "缴费金额")
	@TableField("PAYMENT_AMOUNT")
	private BigDecimal paymentAmount;

	/**
	 * 申请开始日期
	 */
	@ApiModelProperty(value = "申请开始日期")
	@TableField("START_DATE")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;

	/**
	 * 申请结束日期
	 */
	@ApiModelProperty(value = "申请结束日期")
	@TableField("END_DATE")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	/**
	 * 报销比例
	 */
	@ApiModelProperty(value = "报销比例")
	@TableField("REIMBURSE_RADIO")
	private String reimburseRadio;

	/**
	 * 最多报销额度
	 */
	@ApiModelProperty(value = "最多报销额度")
	@TableField("MAX_REIMBURSE")
	private BigDecimal maxReimburse;

}
