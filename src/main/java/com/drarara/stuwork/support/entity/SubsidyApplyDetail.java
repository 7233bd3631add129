/*
 * Holds one student's subsidy application as a row of STUWORK_SUBSIDY_APPLY_DETAIL. MyBatis-Plus
 * maps each field to the column named in its @TableField, and Lombok generates the accessors,
 * equals and hashCode. Tenant and base fields come from TenantBasicEntity, and because equality
 * calls the superclass, those inherited fields take part in comparisons too. Each Long id is
 * written to JSON as a string through ToStringSerializer, so 64-bit values survive JavaScript
 * clients that keep only 53 bits of integer precision; null ids go to NumNullJsonSerializer
 * instead.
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
 * 实体类
 *
 *
 */
@Data
@TableName("STUWORK_SUBSIDY_APPLY_DETAIL")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyApplyDetail对象", description = "助学金申请明细")
public class SubsidyApplyDetail extends TenantBasicEntity {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生信息ID
	 */
	@ApiModelProperty(value = "学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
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
	@ApiModelProperty(value = "认定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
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
	@ApiModelProperty(value = "学院分配细节ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("QUOTA_DETAIL_ID")
	private Long quotaDetailId;
	/**
	 * 批次项目ID
	 */
	@ApiModelProperty(value = "批次项目ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("BATCH_ITEM_ID")
	private Long batchItemId;
	/**
	 * 审批状态
	 */
	@ApiModelProperty(value = "批量审批状态")
	@TableField("BATCH_APPROVE_STATUS")
	private String batchApproveStatus;
	/**
	 * 审批意见
	 */
	@ApiModelProperty(value = "批量审批意见")
	@TableField("BATCH_APPROVE_OPINION")
	private String batchApproveOpinion;
	/**
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	/**
	 * Per its API description this holds the string "0" or "1", but the plain String type accepts
	 * any value.
	 */
	@ApiModelProperty(value = "学院管理员是否通过，0：不通过，1：通过")
	@TableField("DEPT_MANAGER_PASS")
	private String deptManagerPass;

	/**
	 * 取消资格标记，1：取消资格
	 */
	@ApiModelProperty(value = "取消资格标记，1：取消资格")
	@TableField("DISQUALIFICATION_FLAG")
	private String disqualificationFlag;

	/**
	 * Grade chosen at the head-teacher stage; like supportGradeId, it is a grade id sent to JSON
	 * as a string.
	 */
	@ApiModelProperty(value = "班主任评定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("SUPPORT_GRADE_ID_BZR")
	private Long supportGradeIdBzr;

	/**
	 * Grade chosen at the counsellor stage, kept in its own column beside the other stage grades.
	 */
	@ApiModelProperty(value = "辅导员评定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("SUPPORT_GRADE_ID_FDY")
	private Long supportGradeIdFdy;

	/**
	 * Grade chosen by college support staff.
	 */
	@ApiModelProperty(value = "学院辅助人员评定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("SUPPORT_GRADE_ID_XY")
	private Long supportGradeIdXy;

	/**
	 * Grade chosen by the department leadership.
	 */
	@ApiModelProperty(value = "院系领导评定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("SUPPORT_GRADE_ID_XYLD")
	private Long supportGradeIdXyld;

	/**
	 * Grade chosen by the student affairs office; this class copies none of the stage grades into
	 * supportGradeId.
	 */
	@ApiModelProperty(value = "学工处评定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("SUPPORT_GRADE_ID_XGC")
	private Long supportGradeIdXgc;

	/**
	 * Per its API description, this is the id of the application row that this one replaces as a
	 * substitute.
	 */
	@ApiModelProperty(value = "被替补的申请明细ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("SUBSTITUTE_DETAIL_ID")
	private Long substituteDetailId;

	/**
	 * Codes are two-character strings, so "01" and "1" differ, and comparisons must keep the
	 * leading zero.
	 */
	@ApiModelProperty(value = "特殊情况，01：取消资格，02：替补")
	@TableField("SPECIAL_SITUATION")
	private String specialSituation;

	/**
	 * Reason text for a disqualification, the case coded "01" in specialSituation.
	 */
	@ApiModelProperty(value = "取消资格原因")
	@TableField("CANCEL_REASON")
	private String cancelReason;

	/**
	 * BigDecimal equality depends on scale, so 2.0 differs from 2.00; compare amounts with
	 * compareTo rather than equals.
	 */
	@ApiModelProperty(value = "已发放金额")
	@TableField("GRANT_AMOUNT")
	private BigDecimal grantAmount;

	/**
	 * Amount given to a substitute, held apart from supportAmount and grantAmount.
	 */
	@ApiModelProperty(value = "替补金额")
	@TableField("SUBSTITUTE_AMOUNT")
	private BigDecimal substituteAmount;

	/**
	 * Free-text reason paired with substituteAmount and substituteDetailId.
	 */
	@ApiModelProperty(value = "替补原因")
	@TableField("SUBSTITUTE_REASON")
	private String substituteReason;
}
