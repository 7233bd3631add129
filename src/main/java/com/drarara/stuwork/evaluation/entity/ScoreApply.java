/*
 * Stores a teacher's comprehensive-evaluation report for one school year and term in
 * STUWORK_EVAL_SCORE_APPLY. It holds both the submission side (submit status and time, remark,
 * class student count) and the approval side (approval status, approver, approval time and
 * remark). Tenant and base columns come from TenantBasicEntity, and equals and hashCode compare
 * those inherited fields as well as the ones declared here.
 */
package com.drarara.stuwork.evaluation.entity;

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
 *  实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_EVAL_SCORE_APPLY")
@ApiModel(value = "ScoreApply对象", description = "综合测评上报")
public class ScoreApply extends TenantBasicEntity {

	/**
	 * teacherId goes to JSON as a string, with nulls handled by BaseDataNullJsonSerializer, while
	 * approveUser, also a Long, has no serializer and goes out as a JSON number. Both Date fields
	 * use the same yyyy-MM-dd HH:mm:ss pattern for request binding and for JSON, so a client must
	 * send the time down to seconds. submitTime maps to the SUBMIT_TIME column.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 教师ID
	*/
		@ApiModelProperty(value = "教师ID")
		@TableField("TEACHER_ID")
		@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long teacherId;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 学期
	*/
		@ApiModelProperty(value = "学期")
		@TableField("SCHOOL_TERM")
		private String schoolTerm;
	/**
	* 说明
	*/
		@ApiModelProperty(value = "说明")
		@TableField("REMARK")
		private String remark;
	/**
	* 审核状态
	*/
		@ApiModelProperty(value = "审核状态")
		@TableField("APPROVAL_STATUS")
		private String approvalStatus;
	/**
	* 带班学生人数
	*/
		@ApiModelProperty(value = "带班学生人数")
		@TableField("STUDENT_COUNT")
		private Integer studentCount;
	/**
	* 审批人
	*/
		@ApiModelProperty(value = "审批人")
		@TableField("APPROVE_USER")
		private Long approveUser;
	/**
	* 审批时间
	*/

		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@ApiModelProperty(value = "审批时间")
		@TableField("APPROVE_TIME")
		private Date approveTime;
	/**
	* 审批备注
	*/
		@ApiModelProperty(value = "审批备注")
		@TableField("APPROVE_REMARK")
		private String approveRemark;
	/**
	* 上报状态
	*/
		@ApiModelProperty(value = "上报状态")
		@TableField("SUBMIT_STATUS")
		private String submitStatus;
	/**
	* 上报时间
	*/
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@ApiModelProperty(value = "审批时间")
		@TableField("SUBMIT_TIME")
		private Date submitTime;


}
