/*
 * Maps each row of the STUWORK_WORKSTUDY_INTERVIEW table to one object, with each field bound to
 * its column by @TableField and described for Swagger API docs. Lombok @Data generates the
 * accessors, and equals and hashCode also compare the BasicEntity fields. The states, result and
 * visibility flag are plain strings, so nothing here limits their values.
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
* WorkstudyInterview实体类
*
 */
@Data
@TableName("STUWORK_WORKSTUDY_INTERVIEW")
@ApiModel(value = "WorkstudyInterview对象", description = "面试")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyInterview extends BasicEntity {

	/**
	 * Java serialization checks this value against a stored object's class, so keeping it fixed
	 * keeps older serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 上岗学生id
	*/
		@ApiModelProperty(value = "上岗学生id")
		@TableField(value = "WORKSTUDY_STUDENT_ID")
		private Long workstudyStudentId;
	/**
	* 邀约时间
	*/
		@ApiModelProperty(value = "邀约时间")
		@TableField(value = "INVITE_TIME")
		private Date inviteTime;
	/**
	* 邀约状态
	*/
		@ApiModelProperty(value = "邀约状态")
		@TableField(value = "INVITE_STATE")
		private String inviteState;
	/**
	* 面试时间
	*/
		@ApiModelProperty(value = "面试时间")
		@TableField(value = "INTERVIEW_TIME")
		private Date interviewTime;
	/**
	* 面试地点
	*/
		@ApiModelProperty(value = "面试地点")
		@TableField(value = "INTERVIEW_PLACE")
		private String interviewPlace;
	/**
	* 面试结果
	*/
		@ApiModelProperty(value = "面试结果")
		@TableField(value = "INTERVIEW_RESULT")
		private String interviewResult;
	/**
	* 面试资料
	*/
		@ApiModelProperty(value = "面试资料")
		@TableField(value = "INTERVIEW_INFO")
		private String interviewInfo;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField(value = "REMARK")
		private String remark;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField(value = "TENANT_ID")
		private String tenantId;
	/**
	* 面试结果是否可见
	*/
		@ApiModelProperty(value = "面试结果是否可见")
		@TableField(value = "RESULT_ENABLE")
		private String resultEnable;


}
