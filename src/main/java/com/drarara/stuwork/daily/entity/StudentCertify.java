/*
 * Maps one row of table STUWORK_DY_STUDENT_CERTIFY, a student's application for a certificate of
 * in-school status, to an object that MyBatis-Plus persists and Jackson exchanges as JSON. Besides
 * the fields inherited from BasicEntity, it holds the applicant, term, certificate type, reason,
 * approval status and the workflow flow, form and task references. Lombok generates accessors, and
 * equals and hashCode also compare the inherited fields. studentId goes out as a JSON string, with
 * nulls handled by NumNullJsonSerializer, so ids above 2^53 stay exact in JavaScript clients.
 * applicationDate is read and written as yyyy-MM-dd only, so any time of day is dropped.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * StudentCertify 实体类
 */
@Data
@TableName("STUWORK_DY_STUDENT_CERTIFY")
@ApiModel(value = "StudentCertify对象", description = "学生在校情况证明流程")
@EqualsAndHashCode(callSuper = true)
public class StudentCertify extends BasicEntity {

	/**
	 * Fixed at 1 so Java serialization does not derive an id from the class shape; changing it
	 * makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using=ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class )
	private Long studentId;
	/**
	 * 申请时间
	 */
	@ApiModelProperty(value = "申请时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("APPLICATION_DATE")
	private Date applicationDate;
	/**
	 * 申请学年
	 */
	@ApiModelProperty(value = "申请学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 申请学期
	 */
	@ApiModelProperty(value = "申请学期")
	@TableField("SEMESTER")
	private String semester;
	/**
	 * 证明类型
	 */
	@ApiModelProperty(value = "证明类型")
	@TableField("CERTIFY_TYPE")
	private String certifyType;
	/**
	 * 申请理由
	 */
	@ApiModelProperty(value = "申请理由")
	@TableField("APPLICATION_REASON")
	private String applicationReason;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 数据来源
	 */
	@ApiModelProperty(value = "数据来源")
	@TableField("DATA_SOURCES")
	private String dataSources;
	/**
	 * 其他说明
	 */
	@ApiModelProperty(value = "其他说明")
	@TableField("REMARK")
	private String remark;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 流程id
	 */
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 流程表单id
	 */
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;
	/**
	 * 应用ID
	 */
	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;
	/**
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

}
