/*
 * MyBatis-Plus entity mapped to STUWORK_ALLOWANCE_APPLY_DETAIL. Each row records one student's
 * part of a hardship allowance application, linked by applyId to an AllowanceApply and also to a
 * batch, an item and a school year. It holds the row's own approval status and workflow instance
 * and form ids, the granted grade and amount, and the reason and attachment. Every Long id is
 * written to JSON as a string, so values beyond JavaScript's safe integer range keep their
 * precision, and nulls go through BaseDataNullJsonSerializer. The amount is an Integer, so only
 * whole values fit, and tenant fields come from TenantBasicEntity.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 困难补助申请 -- 明细 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ALLOWANCE_APPLY_DETAIL")
@ApiModel(value = "AllowanceApplyDetail对象", description = "困难补助申请明细")
public class AllowanceApplyDetail extends TenantBasicEntity {
	/**
	 * Fixed at 1 so serialized instances keep the same stream identity across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 申请ID
	 */
	@ApiModelProperty(value = "申请ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("APPLY_ID")
	private Long applyId;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;

	/**
	 * 项目ID
	 */
	@ApiModelProperty(value = "项目ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("ITEM_ID")
	private Long itemId;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 审核状态
	 */
	@TableField(value = "APPROVAL_STATUS")
	@ApiModelProperty(value = "审核状态")
	private String approvalStatus;

	/**
	 * 流程实例id
	 */
	@TableField(value = "FLOW_ID")
	@ApiModelProperty(value = "流程实例id")
	private String flowId;

	/**
	 * 流程表单id
	 */
	@TableField(value = "FFID")
	@ApiModelProperty(value = "流程表单id")
	private String ffid;

	/**
	 * 认定等级
	 */
	@ApiModelProperty(value = "认定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("ALLOWANCE_GRADE_ID")
	private Long allowanceGradeId;

	/**
	 * 认定金额
	 */
	@ApiModelProperty(value = "认定金额")
	@TableField("ALLOWANCE_AMOUNT")
	private Integer allowanceAmount;

	/**
	 * 申请理由
	 */
	@ApiModelProperty(value = "申请理由")
	@TableField("APPLY_REASON")
	private String applyReason;

	/**
	 * 申请附件
	 */
	@ApiModelProperty(value = "申请附件")
	@TableField("APPLY_ANNEX")
	private String applyAnnex;

}
