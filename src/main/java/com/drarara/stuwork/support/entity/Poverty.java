/*
 * Maps one student's hardship application row in STUWORK_POVERTY for MyBatis-Plus persistence and
 * Swagger-documented JSON exchange. Lombok generates the accessors, and equals/hashCode also
 * compare the fields inherited from TenantBasicEntity. The record ties a student to an academic
 * year and term, a batch and an item, and holds the workflow task, instance and review status
 * fields.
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
 * 贫困生表
 */
@Data
@TableName("STUWORK_POVERTY")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Poverty对象", description = "贫困生")
public class Poverty extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string rather than a number, so 64-bit ids above 2^53 reach JavaScript
	 * clients without rounding.
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	@ApiModelProperty(value = "申请学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "申请学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;

	/**
	 * A non-null batch id is written as a string like the other ids, while a null one goes to
	 * BaseDataNullJsonSerializer instead of Jackson's default null output.
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;

	@ApiModelProperty(value = "项目ID")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("ITEM_ID")
	private Long itemId;

	@ApiModelProperty(value = "困难等级")
	@TableField("POVERTY_LEVEL")
	private String povertyLevel;

	/**
	 * The score is also emitted as text, so a score of 85 is sent as "85" and clients must parse
	 * it.
	 */
	@ApiModelProperty(value = "困难分数")
	@TableField("POVERTY_SCORE")
	@JsonSerialize(using = ToStringSerializer.class)
	private Integer povertyScore;

	@ApiModelProperty(value = "申请理由")
	@TableField("APPLY_REASON")
	private String applyReason;

	@ApiModelProperty(value = "附件")
	@TableField("APPLY_ANNEX")
	private String applyAnnex;

	@ApiModelProperty(value = "流程实例id")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;

	@ApiModelProperty(value = "应用id")
	@TableField("FID")
	private String fid;

	@ApiModelProperty(value = "批量审批意见")
	@TableField("BATCH_APPROVE_OPINION")
	private String batchApproveOpinion;

	@ApiModelProperty(value = "批量审批状态")
	@TableField("BATCH_APPROVE_STATUS")
	private String batchApproveStatus;

	@ApiModelProperty(value = "学院管理员是否通过")
	@TableField("DEPT_MANAGER_PASS")
	private String deptManagerPass;

	/**
	 * Kept as a String, so callers compare it against the text "1" rather than a number or
	 * boolean.
	 */
	@ApiModelProperty(value = "取消资格标记，1：取消资格")
	@TableField("DISQUALIFICATION_FLAG")
	private String disqualificationFlag;

}
