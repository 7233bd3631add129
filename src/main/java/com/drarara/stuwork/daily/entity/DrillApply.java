/*
 * Maps one row of STUWORK_DRILL_APPLY, a student's application for deferral of or exemption from
 * military training, to a MyBatis-Plus entity. Lombok generates the accessors, and its equals and
 * hashCode also include the fields inherited from BasicEntity. The row holds the applicant, school
 * year, type, reason and attachment, along with the tenant, approval status and workflow
 * identifiers. All workflow identifiers are stored as plain strings. In JSON, ToStringSerializer
 * writes the id as a string, which keeps every digit of a 64-bit value for readers that parse
 * numbers as doubles. A null id goes to BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * DrillApply实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DRILL_APPLY")
@ApiModel(value = "DrillApply对象", description = "军训缓训/免训申请表")
public class DrillApply extends BasicEntity {

	/**
	 * Fixing this at 1L keeps the serialized form stable across recompiles. If the value changes,
	 * instances serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键id
	 */
	@ApiModelProperty(value = "主键ID")
	@TableField(value = "ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long id;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	private Long studentId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "申请学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 申请类型
	 */
	@ApiModelProperty(value = "申请类型")
	@TableField(value = "APPLIED_TYPE")
	private String appliedType;

	/**
	 * 附件地址
	 */
	@ApiModelProperty(value = "附件地址")
	@TableField(value = "ATTACHMENT")
	private String attachment;
	/**
	 * 附件名称
	 */
	@ApiModelProperty(value = "附件名称")
	@TableField(value = "ATTACHMENT_NAME")
	private String attachmentName;
	/**
	 * 申请原因
	 */
	@ApiModelProperty(value = "申请理由")
	@TableField(value = "APPLIED_REASON")
	private String appliedReason;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField(value = "APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 流程ID
	 */
	@ApiModelProperty(value = "流程ID")
	@TableField(value = "FLOW_ID")
	private String flowId;
	/**
	 * 流程表单ID
	 */
	@ApiModelProperty(value = "流程表单ID")
	@TableField(value = "FFID")
	private String ffid;
	/**
	 * 应用ID
	 */
	@ApiModelProperty(value = "应用ID")
	@TableField(value = "FID")
	private String fid;
	/**
	 * 流程任务ID
	 */
	@ApiModelProperty(value = "流程任务ID")
	@TableField(value = "TASK_ID")
	private String taskId;
}
