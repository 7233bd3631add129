/*
 * Maps one student leave request and its later return report onto the STUWORK_DY_LEAVE_AND_BACK
 * table through MyBatis-Plus, with each field bound to a column by @TableField. Lombok @Data
 * supplies the accessors, and equality also compares the fields inherited from TenantBasicEntity.
 * The same class is the shape used for JSON and form binding, so the Jackson and Spring
 * annotations decide how ids and times cross the web layer. Leave and return each carry their own
 * workflow ids and approval status, so both stages are tracked side by side in one row.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 请销假管理实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DY_LEAVE_AND_BACK")
@ApiModel(value = "LeaveAndBack对象", description = "请销假管理")
public class LeaveAndBack extends TenantBasicEntity {

	/**
	 * Fixed so that serialized instances stay readable when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string because a 64-bit Long can exceed the 2^53 range that JavaScript
	 * numbers hold exactly; null values go through NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;

	@ApiModelProperty(value = "请假类型")
	@TableField(value = "LEAVE_TYPE")
	private String leaveType;

	/**
	 * Both bound and printed at minute precision, so an input that carries seconds does not match
	 * this pattern; endTime below uses the same format.
	 */
	@ApiModelProperty(value = "请假开始时间")
	@TableField(value = "START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private Date startTime;

	@ApiModelProperty(value = "请假结束时间")
	@TableField(value = "END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private Date endTime;

	/**
	 * Kept as text rather than a number, so any arithmetic on the day count has to parse it first.
	 */
	@ApiModelProperty(value = "请假天数")
	@TableField(value = "LEAVE_DAYS")
	private String leaveDays;

	@ApiModelProperty(value = "请假去向详情")
	@TableField(value = "LEAVE_GO")
	private String leaveGo;

	@ApiModelProperty(value = "请假去向省市县")
	@TableField(value = "LEAVE_GO_ADDRESS")
	private String leaveGoAddress;

	/**
	 * Yes/no flags such as this one, isBack, isAccompany and outOvernight are stored as strings,
	 * so comparisons must match the exact stored text.
	 */
	@ApiModelProperty(value = "是否离校")
	@TableField(value = "IS_LEAVE_SCHOOL")
	private String isLeaveSchool;

	@ApiModelProperty(value = "紧急联系人")
	@TableField(value = "EMERGENCY_CONTACT")
	private String emergencyContact;

	@ApiModelProperty(value = "紧急联系电话")
	@TableField(value = "EMERGENCY_PHONE")
	private String emergencyPhone;

	@ApiModelProperty(value = "耽误课程")
	@TableField(value = "DELAYED_COURSES")
	private String delayedCourses;

	@ApiModelProperty(value = "耽误课程节次")
	@TableField(value = "COURSES_QUANTITY")
	private String coursesQuantity;

	@ApiModelProperty(value = "请假原因")
	@TableField(value = "LEAVE_REASON")
	private String leaveReason;

	@ApiModelProperty(value = "附件地址")
	@TableField(value = "ATTACHMENT_URL")
	private String attachmentUrl;

	@ApiModelProperty(value = "是否销假")
	@TableField(value = "IS_BACK")
	private String isBack;

	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * Unlike the leave period, the return time and leavePassDate keep seconds in both form binding
	 * and JSON.
	 */
	@ApiModelProperty(value = "销假时间")
	@TableField(value = "BACK_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date backTime;

	/**
	 * Serialized as a string for the same reason as studentId.
	 */
	@ApiModelProperty(value = "位置id")
	@TableField(value = "POSITION_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long positionId;

	/**
	 * BigDecimal keeps the coordinate digits exactly as stored, avoiding binary floating-point
	 * rounding.
	 */
	@ApiModelProperty(value = "位置经度")
	@TableField(value = "POSITION_LONGITUDE")
	private BigDecimal positionLongitude;

	@ApiModelProperty(value = "位置维度")
	@TableField(value = "POSITION_LATITUDE")
	private BigDecimal positionLatitude;

	/**
	 * flowId, ffid, fid and taskId link the leave request to its workflow; the back-prefixed
	 * fields further down hold the matching ids for the return stage.
	 */
	@ApiModelProperty(value = "流程id")
	@TableField(value = "FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "审核状态")
	@TableField(value = "APPROVAL_STATUS")
	private String approvalStatus;

	@ApiModelProperty(value = "数据来源")
	@TableField(value = "DATA_SOURCES")
	private String dataSources;

	@ApiModelProperty(value = "流程表单id")
	@TableField(value = "FFID")
	private String ffid;

	@ApiModelProperty(value = "销假方式")
	@TableField(value = "BACK_TYPE")
	private String backType;

	@ApiModelProperty(value = "销假说明")
	@TableField(value = "BACK_CONTENT")
	private String backContent;

	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;

	@ApiModelProperty(value = "交通工具")
	@TableField(value = "VEHICLE")
	private String vehicle;

	@ApiModelProperty(value = "车次/航班信息")
	@TableField(value = "VEHICLE_NUMBER")
	private String vehicleNumber;

	@ApiModelProperty(value = "是否有陪同人员")
	@TableField(value = "IS_ACCOMPANY")
	private String isAccompany;

	@ApiModelProperty(value = "陪同人姓名")
	@TableField(value = "ACCOMPANY_NAME")
	private String accompanyName;

	@ApiModelProperty(value = "陪同人电话")
	@TableField(value = "ACCOMPANY_PHONE")
	private String accompanyPhone;

	@ApiModelProperty(value = "应用ID")
	@TableField(value = "FID")
	private String fid;

	@ApiModelProperty(value = "流程任务id")
	@TableField(value = "TASK_ID")
	private String taskId;

	@ApiModelProperty(value = "请假时长")
	@TableField(value = "LEAVE_TIMES")
	private String leaveTimes;

	/**
	 * Kept apart from approvalStatus, so the leave and return approvals can hold different values
	 * at the same time.
	 */
	@ApiModelProperty(value = "销假审核状态")
	@TableField(value = "BACK_APPROVAL_STATUS")
	private String backApprovalStatus;

	@ApiModelProperty(value = "行程码及其他证明材料地址")
	@TableField(value = "TRIP_ATTACHMENT_URL")
	private String tripAttachmentUrl;

	@ApiModelProperty(value = "销假流程id")
	@TableField(value = "BACK_FLOW_ID")
	private String backFlowId;

	@ApiModelProperty(value = "销假流程表单id")
	@TableField(value = "BACK_FFID")
	private String backFfid;

	@ApiModelProperty(value = "销假应用ID")
	@TableField(value = "BACK_FID")
	private String backFid;

	@ApiModelProperty(value = "销假流程任务id")
	@TableField(value = "BACK_TASK_ID")
	private String backTaskId;

	@ApiModelProperty(value = "请假审批通过时间")
	@TableField(value = "LEAVE_PASS_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date leavePassDate;

	@ApiModelProperty(value = "是否外出过夜")
	@TableField(value = "OUT_OVERNIGHT")
	private String outOvernight;

	@ApiModelProperty(value = "与紧急联系人关系")
	@TableField(value = "EMERGENCY_RELATION")
	private String emergencyRelation;

}
