/*
 * Maps one row of the STUWORK_DY_HOLIDAY_BACK table to an object through MyBatis-Plus, with each
 * field tied to its column by @TableField and the shared columns inherited from BasicEntity.
 * Lombok's @Data writes the getters, setters and toString, and @EqualsAndHashCode(callSuper =
 * true) makes equality also compare the inherited fields. Jackson writes the three Long
 * identifiers as JSON strings and hands their nulls to NumNullJsonSerializer. Each date field
 * carries one pattern for request binding (@DateTimeFormat) and the same pattern for JSON
 * (@JsonFormat), so a value reads and writes in one shape.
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

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 返校登记表 实体类
 */
@Data
@TableName("STUWORK_DY_HOLIDAY_BACK")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HolidayBack对象", description = "返校登记表")
public class HolidayBack extends BasicEntity {
	/**
	 * A fixed serial version keeps Java serialization from computing a new one each time the field
	 * list changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 节假日id
	 */
	@ApiModelProperty(value = "节假日id")
	@TableField("HOLIDAY_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long holidayId;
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
	 * 登记时间
	 */
	@ApiModelProperty(value = "登记时间")
	@TableField("REGISTER_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date registerTime;
	/**
	 * 预计返校时间
	 */
	@ApiModelProperty(value = "预计返校时间")
	@TableField("BACK_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date backTime;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 延期原因
	 */
	@ApiModelProperty(value = "延期原因")
	@TableField("DELAY_REASON")
	private String delayReason;
	/**
	 * 返校状态
	 */
	@ApiModelProperty(value = "返校状态")
	@TableField("BACK_STATUS")
	private String backStatus;
	/**
	 * 位置id
	 */
	@ApiModelProperty(value = "位置id")
	@TableField("POSITION_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long positionId;
	/**
	 * 位置经度
	 */
	@ApiModelProperty(value = "位置经度")
	@TableField("POSITION_LONGITUDE")
	private BigDecimal positionLongitude;
	/**
	 * 位置维度
	 */
	@ApiModelProperty(value = "位置维度")
	@TableField("POSITION_LATITUDE")
	private BigDecimal positionLatitude;
	/**
	 * 返校登记方式
	 */
	@ApiModelProperty(value = "返校登记方式")
	@TableField("BACK_TYPE")
	private String backType;
	/**
	 * 返校登记确认
	 */
	@ApiModelProperty(value = "返校登记确认")
	@TableField("BACK_AFFIRM")
	private String backAffirm;
	/**
	 * 返校登记确认状态
	 */
	@ApiModelProperty(value = "返校登记确认状态")
	@TableField("BACK_AFFIRM_STATUS")
	private String backAffirmStatus;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	 * 是否已联系家长
	 */
	@ApiModelProperty(value = "是否已联系家长")
	@TableField("IS_INFORM_PARENTS")
	private String isInformParents;

	/**
	 * The workflow fields from here through approvalStatus are plain strings with no JSON or
	 * format annotations, so Jackson passes their values through as ordinary strings.
	 */
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;

	@ApiModelProperty(value = "流程应用id")
	@TableField("FID")
	private String fid;

	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	/**
	 * Approval status is its own column, apart from backStatus, backAffirmStatus and
	 * actBackStatus; nothing in this class ties these status strings together.
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	@ApiModelProperty(value = "返校证明材料")
	@TableField("BACK_CERTIFY")
	private String backCertify;

	@ApiModelProperty(value = "紧急联系人")
	@TableField("EMERGENCY_NAME")
	private String emergencyName;

	/**
	 * Held as a String rather than a number, so leading zeros and signs such as "+" are kept.
	 */
	@ApiModelProperty(value = "紧急联系人电话")
	@TableField("EMERGENCY_PHONE")
	private String emergencyPhone;

	@ApiModelProperty(value = "去向地区")
	@TableField("DIRECTION_REGION")
	private String directionRegion;

	@ApiModelProperty(value = "离校去向")
	@TableField("LEAVE_SCHOOL_DIRECTION")
	private String leaveSchoolDirection;

	/**
	 * A flag kept as a String like isInformParents, not a Boolean, so any value the caller sends
	 * is stored as given.
	 */
	@ApiModelProperty(value = "是否中转")
	@TableField("IS_TRANSFER")
	private String isTransfer;

	@ApiModelProperty(value = "出发地")
	@TableField("START_ADDRESS")
	private String startAddress;

	@ApiModelProperty(value = "交通工具")
	@TableField("VEHICLE")
	private String vehicle;

	@ApiModelProperty(value = "车次/航班号")
	@TableField("VEHICLE_NUMBER")
	private String vehicleNumber;

	@ApiModelProperty(value = "出发省份")
	@TableField("LEAVE_PROVINCE")
	private String leaveProvince;

	@ApiModelProperty(value = "出发城市")
	@TableField("LEAVE_CITY")
	private String leaveCity;

	/**
	 * Departure time uses the full yyyy-MM-dd HH:mm:ss pattern, unlike backTime's yyyy-MM-dd. A
	 * value such as "2020-01-05 08:30:00" matches, while a date-only value does not fit this
	 * pattern.
	 */
	@ApiModelProperty(value = "出发时间")
	@TableField("LEAVE_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date leaveTime;

	/**
	 * Arrival uses the same full pattern; nothing here checks that it falls after leaveTime.
	 */
	@ApiModelProperty(value = "到校时间")
	@TableField("ARRIVE_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date arriveTime;

	/**
	 * Kept apart from backStatus, so a recorded actual return can differ from the planned one
	 * without overwriting it.
	 */
	@ApiModelProperty(value = "实际返校状态")
	@TableField("ACT_BACK_STATUS")
	private String actBackStatus;

	@ApiModelProperty(value = "返校表单id")
	@TableField("BACK_FORM_ID")
	private String backFormId;

	/**
	 * Form content is a free String with no length or format check here; any structure inside it
	 * depends on the code that fills it.
	 */
	@ApiModelProperty(value = "返校表单内容")
	@TableField("BACK_FORM_CONTENT")
	private String backFormContent;
}
