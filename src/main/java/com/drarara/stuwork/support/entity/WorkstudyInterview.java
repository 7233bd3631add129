/*
 * Maps one row of the STUWORK_WORKSTUDY_INTERVIEW table to a MyBatis-Plus entity that records an
 * interview invitation and its outcome for a work-study student. Lombok's @Data generates the
 * accessors, toString, equals and hashCode. Because of @EqualsAndHashCode(callSuper = true),
 * equality and hashing also depend on the state inherited from BasicEntity.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_INTERVIEW")
@ApiModel(value = "WorkstudyInterview对象", description = "面试")
public class WorkstudyInterview extends BasicEntity {


	private static final long serialVersionUID = 1L;
	/**
	 * Links the interview to a student record only by its raw id, so nothing in this class loads
	 * or checks the referenced row.
	 */
	@ApiModelProperty(value = "上岗学生id")
	@TableField("WORKSTUDY_STUDENT_ID")
	private Long workstudyStudentId;
	@ApiModelProperty(value = "邀约时间")
	@TableField("INVITE_TIME")
	private Date inviteTime;
	@ApiModelProperty(value = "邀约状态")
	@TableField("INVITE_STATE")
	private String inviteState;
	@ApiModelProperty(value = "面试时间")
	@TableField("INTERVIEW_TIME")
	private Date interviewTime;
	@ApiModelProperty(value = "面试地点")
	@TableField("INTERVIEW_PLACE")
	private String interviewPlace;
	@ApiModelProperty(value = "面试结果")
	@TableField("INTERVIEW_RESULT")
	private String interviewResult;
	@ApiModelProperty(value = "面试资料")
	@TableField("INTERVIEW_INFO")
	private String interviewInfo;
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;

	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 * A visibility flag stored as a String, and this class does not limit its values.
	 */
	@ApiModelProperty(value = "面试结果是否可见")
	@TableField("RESULT_ENABLE")
	private String resultEnable;

	@ApiModelProperty(value = "面试负责人id")
	@TableField("PRINCIPAL_ID")
	private String principalId;

	@ApiModelProperty(value = "面试负责人联系电话")
	@TableField("PHONE")
	private String phone;
}
