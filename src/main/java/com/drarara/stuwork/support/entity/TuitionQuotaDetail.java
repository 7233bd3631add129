/*
 * Maps one row of STUWORK_TUITION_QUOTA_DETAIL through MyBatis-Plus column annotations. Each row
 * is a share of a tuition-relief quota scheme, given to one department, major, grade and class.
 * schemeId links the row to a TuitionQuotaScheme. quotaCount is a BigDecimal, so the same column
 * can hold a head count or an exact amount. Each Long ID is written to JSON as a string, which
 * keeps values above 2^53 intact for JavaScript clients, and a null ID is handled by
 * BaseDataNullJsonSerializer instead.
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
 * Lombok generates the accessors, and callSuper makes equality and hash codes include the
 * inherited entity fields, so two rows with identical quota values can still compare unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUITION_QUOTA_DETAIL")
@ApiModel(value = "TuitionQuotaDetail对象", description = "学费减免分配名额详情")
public class TuitionQuotaDetail extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 分配方案ID
	 */
	@ApiModelProperty(value = "分配方案ID")
	@TableField("SCHEME_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long schemeId;
	/**
	 * 学院ID
	 */
	@ApiModelProperty(value = "学院ID")
	@TableField("DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业ID
	 */
	@ApiModelProperty(value = "专业ID")
	@TableField("MAJOR_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@TableField("GRADE")
	private String grade;
	/**
	 * 班级ID
	 */
	@ApiModelProperty(value = "班级ID")
	@TableField("CLASS_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 分配人数/金额
	 */
	@ApiModelProperty(value = "分配人数/金额")
	@TableField("QUOTA_COUNT")
	private BigDecimal quotaCount;


}
