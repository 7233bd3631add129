/*
 * Holds one record of the STUWORK_DISCIPLINE_RELIEVE table through MyBatis-Plus: it links a
 * student id to a discipline id and carries the approval-flow ids and status, the application
 * text, the relief date, the relief document number, and file values with their display names. It
 * extends a tenant-scoped base entity, and Lombok's equals and hashCode include the superclass
 * fields. Jackson writes the two Long ids as JSON strings, which keeps values above 2^53 exact for
 * JavaScript clients, and null ids go to BaseDataNullJsonSerializer instead. relieveDate uses the
 * yyyy-MM-dd pattern for both request binding and JSON output, so for example 2024-03-05 is read
 * and written with no time part.
 */
package com.drarara.stuwork.discipline.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 违纪解除对象 DisciplineRelieve
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DISCIPLINE_RELIEVE")
@ApiModel(value = "DisciplineRelieve对象", description = "违纪解除")
public class DisciplineRelieve extends TenantBasicEntity {
	/**
	 * Keep this constant fixed when fields are added or removed, so that instances Java-serialized
	 * with this value still deserialize; a changed value makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;

	/**
	 * 违纪id
	 */
	@TableField("DISCIPLINE_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "违纪id")
	private Long disciplineId;
	/**
	 * 流程id
	 */
	@TableField("FLOW_ID")
	@ApiModelProperty(value = "流程id")
	private String flowId;
	/**
	 * 审批状态
	 */
	@TableField("APPROVAL_STATUS")
	@ApiModelProperty(value = "审批状态")
	private String approvalStatus;
	/**
	 * 申请说明
	 */
	@TableField("APPLY_REASON")
	@ApiModelProperty(value = "申请说明")
	private String applyReason;

	/**
	 * 解除告知书
	 */
	@ApiModelProperty(value = "解除告知书")
	@TableField("RELIEVE_NOTIFICATION")
	private String relieveNotification;

	/**
	 * 解除日期
	 */
	@TableField("RELIEVE_DATE")
	@ApiModelProperty(value = "解除日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date relieveDate;
	/**
	 * 表现简述
	 */
	@TableField("REMARK")
	@ApiModelProperty(value = "表现简述")
	private String remark;
	/**
	 * 解除依据
	 */
	@TableField("APPROVAL_GIST")
	@ApiModelProperty(value = "解除依据")
	private String approvalGist;
	/**
	 * 解除佐证
	 */
	@TableField("APPROVAL_EVIDENCE")
	@ApiModelProperty(value = "解除佐证")
	private String approvalEvidence;

	/**
	 * 实例id
	 */
	@TableField("FFID")
	@ApiModelProperty(value = "实例id")
	private String ffid;

	/**
	 * 解除佐证名称
	 */
	@TableField("APPROVAL_EVIDENCE_NAME")
	@ApiModelProperty(value = "解除佐证名称")
	private String approvalEvidenceName;

	/**
	 * 解除告知书名称
	 */
	@TableField("RELIEVE_NOTIFICATION_NAME")
	@ApiModelProperty(value = "解除告知书名称")
	private String relieveNotificationName;

	/**
	 * 处分解除文号
	 */
	@TableField("PUNISHMENT_RELIEVE_NUMBER")
	@ApiModelProperty(value = "处分解除文号")
	private String punishmentRelieveNumber;

	/**
	 * 应用ID
	 */
	@TableField("FID")
	@ApiModelProperty(value = "应用ID")
	private String fid;

	/**
	 * 流程任务id
	 */
	@TableField("TASK_ID")
	@ApiModelProperty(value = "流程任务id")
	private String taskId;
}
