/*
 * Holds one teacher's leave report as a MyBatis-Plus row of STUWORK_TEACHER_LEAVE, with each field
 * bound to a column by @TableField alongside whatever columns BasicEntity adds. Lombok @Data
 * generates the accessors, and equals/hashCode also compare the superclass fields, so two records
 * with identical fields here but different base fields are unequal. Jackson writes teacherId as a
 * JSON string, which keeps 64-bit ids exact in JavaScript clients whose numbers hold only 53 bits;
 * a null id is written by NumNullJsonSerializer. Both dates use yyyy-MM-dd in JSON and request
 * parameters, so no time of day is carried. The field folwId is stored in column FLOW_ID.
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
 * TeacherLeave对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEACHER_LEAVE")
@ApiModel(value = "TeacherLeave对象", description = "教师外出请假报备")
public class TeacherLeave extends BasicEntity {

	/**
	 * If instances go through Java serialization, this value is compared when an object is read
	 * back; keeping it at 1 lets objects written before fields changed still load, while changing
	 * it makes those older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 教师id
	 */
	@ApiModelProperty(value = "教师id")
	@TableField("TEACHER_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long teacherId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 请假类型（1工作日，2非工作日（周末，节假日））
	 */
	@ApiModelProperty(value = "请假类型（1工作日，2非工作日（周末，节假日））")
	@TableField("LEAVE_TYPE")
	private String leaveType;
	/**
	 * 请假开始时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "请假开始时间")
	@TableField("START_TIME")
	private Date startTime;
	/**
	 * 请假结束时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "请假结束时间")
	@TableField("END_TIME")
	private Date endTime;
	/**
	 * 请假天数
	 */
	@ApiModelProperty(value = "请假天数")
	@TableField("LEAVE_DAYS")
	private String leaveDays;
	/**
	 * 请假去向（可不用）
	 */
	@ApiModelProperty(value = "请假去向（可不用）")
	@TableField("LEAVE_WHEREABOUTS")
	private String leaveWhereabouts;
	/**
	 * 是否离校
	 */
	@ApiModelProperty(value = "是否离校")
	@TableField("IS_LEAVE_SCHOOL")
	private String isLeaveSchool;
	/**
	 * 工作委托人
	 */
	@ApiModelProperty(value = "工作委托人")
	@TableField("CONSIGNOR")
	private String consignor;
	/**
	 * 工作委托人电话
	 */
	@ApiModelProperty(value = "工作委托人电话")
	@TableField("CONSIGNOR_PHONE")
	private String consignorPhone;
	/**
	 * 工作委托人职务
	 */
	@ApiModelProperty(value = "工作委托人职务")
	@TableField("CONSIGNOR_POSITION")
	private String consignorPosition;
	/**
	 * 请假去向及事由
	 */
	@ApiModelProperty(value = "请假去向及事由")
	@TableField("LEAVE_REASON")
	private String leaveReason;
	/**
	 * 附件地址
	 */
	@ApiModelProperty(value = "附件地址")
	@TableField("ATTACHMENT_URL")
	private String attachmentUrl;
	/**
	 * 是否销假
	 */
	@ApiModelProperty(value = "是否销假")
	@TableField("IS_BACK")
	private String isBack;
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
	private String folwId;
	/**
	 * 表单id
	 */
	@ApiModelProperty(value = "表单id")
	@TableField("FFID")
	private String ffid;
	/**
	 * 应用id
	 */
	@ApiModelProperty(value = "应用id")
	@TableField("FID")
	private String fid;
	/**
	 * 审批状态
	**/
	@ApiModelProperty(value = "审批状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

}
