/*
 * Maps one row of STUWORK_SUBSIDY_QUOTA_DETAIL through MyBatis-Plus. Each row holds the quota
 * count, allocated amount and total headcount given under an allocation scheme to a college, major
 * and grade. Tenant scoping is inherited from TenantBasicEntity. Lombok generates the accessors,
 * and its equals/hashCode also compare the inherited fields. The three ID fields are written to
 * JSON as strings so JavaScript clients keep the 64-bit values exact, while grade stays a JSON
 * number.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 助学金名额分配明细表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUBSIDY_QUOTA_DETAIL")
@ApiModel(value = "SubsidyQuotaDetail对象", description = "助学金名额分配明细")
public class SubsidyQuotaDetail extends TenantBasicEntity {

	/**
	 * Pinned serialization version id. It is not computed from the field layout, so adding fields
	 * here does not change it by itself.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 分配方案ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "分配方案ID")
	@TableField("SCHEME_ID")
	private Long schemeId;

	/**
	 * 学院ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学院ID")
	@TableField("DEPT_ID")
	private Long deptId;

	/**
	 * 专业ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "专业ID")
	@TableField("MAJOR_ID")
	private Long majorId;

	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@TableField("GRADE")
	private Long grade;

	/**
	 * 名额
	 */
	@ApiModelProperty(value = "名额")
	@TableField("QUOTA_COUNT")
	private Integer quotaCount;

	/**
	 * 分配金额
	 */
	@ApiModelProperty(value = "分配金额")
	@TableField("QUOTA_AMOUNT")
	private Integer quotaAmount;

	/**
	 * 学院总人数
	 */
	@ApiModelProperty(value = "学院总人数")
	@TableField("TOTAL_COUNT")
	private Integer totalCount;

}
