/*
 * Maps one row of STUWORK_SUBSIDY_APPLY_DETAIL, with each field bound to its column through
 * MyBatis-Plus @TableField; the parent TenantBasicEntity supplies the shared base and tenant
 * columns. Lombok @Data generates the accessors, and callSuper = true makes equality and hash
 * codes include the parent's fields as well. The record links a student, a support grade, a quota
 * detail and a batch item by Long ID, and holds flow, form and app references as strings. The four
 * Long IDs are written to JSON as strings, because JavaScript numbers lose precision above 2^53,
 * and null IDs go through NumNullJsonSerializer.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * SubsidyApplyDetail实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUBSIDY_APPLY_DETAIL")
@ApiModel(value = "SubsidyApplyDetail对象", description = "助学金申请明细")
public class SubsidyApplyDetail extends TenantBasicEntity {

	/**
	 * Fixed at 1 so that serialized instances still deserialize after recompiling with compatible
	 * fields; changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
		@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = NumNullJsonSerializer.class
		)
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	private Long studentId;
	/**
	 * 流程ID
	 */
	@ApiModelProperty(value = "流程ID")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 认定等级
	 */
		@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = NumNullJsonSerializer.class
		)
	@ApiModelProperty(value = "认定等级")
	@TableField("SUPPORT_GRADE_ID")
	private Long supportGradeId;
	/**
	 * 认定金额
	 */
	@ApiModelProperty(value = "认定金额")
	@TableField("SUPPORT_AMOUNT")
	private BigDecimal supportAmount;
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
	/**
	 * 表单ID
	 */
	@ApiModelProperty(value = "表单ID")
	@TableField("FFID")
	private String ffid;
	/**
	 * 应用ID
	 */
	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;
	/**
	 * 学院分配细节ID
	 */
		@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = NumNullJsonSerializer.class
		)
	@ApiModelProperty(value = "学院分配细节ID")
	@TableField("QUOTA_DETAIL_ID")
	private Long quotaDetailId;
	/**
	 * 批次项目ID
	 */
		@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = NumNullJsonSerializer.class
		)
	@ApiModelProperty(value = "批次项目ID")
	@TableField("BATCH_ITEM_ID")
	private Long batchItemId;


}
