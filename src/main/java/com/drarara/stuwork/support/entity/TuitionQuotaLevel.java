/*
 * Maps one row of STUWORK_TUITION_QUOTA_LEVEL, which splits a quota into named levels ordered by
 * sortNum. A row belongs either to a scheme or to a detail row. quotaLevel, documented as
 * tuition_scheme or tuition_detail, says which of the two tables quotaId points into, so the two
 * fields have to be set together. levelCount holds a head count, a percentage or an amount, and
 * BigDecimal keeps a fractional value such as 12.5 exact.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * callSuper puts the inherited fields into equals and hashCode, so copies that differ only in
 * those fields are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUITION_QUOTA_LEVEL")
@ApiModel(value = "TuitionQuotaLevel对象", description = "学费减免等级分配表")
public class TuitionQuotaLevel extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 分配ID(方案ID或详情ID)
	 */
	@ApiModelProperty(value = "分配ID(方案ID或详情ID)")
	@TableField("QUOTA_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long quotaId;
	/**
	 * 分配层次, tuition_scheme-方案, tuition_detail-详情
	 */
	@ApiModelProperty(value = "分配层次, tuition_scheme-方案, tuition_detail-详情")
	@TableField("QUOTA_LEVEL")
	private String quotaLevel;
	/**
	 * 等级ID
	 */
	@ApiModelProperty(value = "等级ID")
	@TableField("LEVEL_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long levelId;
	/**
	 * 等级名称
	 */
	@ApiModelProperty(value = "等级名称")
	@TableField("LEVEL_NAME")
	private String levelName;
	/**
	 * 等级分配总人数/比例/总金额
	 */
	@ApiModelProperty(value = "等级分配总人数/比例/总金额")
	@TableField("LEVEL_COUNT")
	private BigDecimal levelCount;

	/**
	 * 排序
	 */
	@ApiModelProperty(value = "排序")
	@TableField("SORT_NUM")
	private Integer sortNum;



}
