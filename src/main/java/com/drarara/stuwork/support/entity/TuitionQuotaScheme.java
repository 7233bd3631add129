/*
 * Maps one row of STUWORK_TUITION_QUOTA_SCHEME, the top-level allotment for one batch, which
 * TuitionQuotaDetail and TuitionQuotaLevel rows reference by ID. quotaType is a tuition_quota_type
 * dictionary code that decides how quotaCount is read. A quotaCount of 30 means 30 people under
 * code 01, 30 percent under code 02 and an amount of 30 under code 03.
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

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUITION_QUOTA_SCHEME")
@ApiModel(value = "TuitionQuotaScheme对象", description = "学费减免名额分配方案表")
public class TuitionQuotaScheme extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;
	/**
	 * 分配类型, 字典tuition_quota_type(按人数-01, 按百分比-02, 按金额-03)
	 */
	@ApiModelProperty(value = "分配类型, 字典tuition_quota_type(按人数-01, 按百分比-02, 按金额-03)")
	@TableField("QUOTA_TYPE")
	private String quotaType;
	/**
	 * 分配总人数/比例/总金额
	 */
	@ApiModelProperty(value = "分配总人数/比例/总金额")
	@TableField("QUOTA_COUNT")
	private BigDecimal quotaCount;

}
