/*
 * Maps one student's holiday whereabouts record to the STUWORK_DY_HOLIDAY_DESTINATION table
 * through MyBatis-Plus, with each field bound to its column by @TableField and the common columns
 * inherited from BasicEntity. Lombok @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality include the inherited fields as well as the
 * ones declared here. The two Long ids are written to JSON as strings, so browser clients that
 * parse numbers as doubles keep every digit: 1234567890123456789 is above 2^53 and would be
 * rounded as a number, but stays exact as text. Each Date field uses one pattern for both form
 * binding and JSON. Registration and holiday start and end times use the full date-time pattern,
 * while leave date and estimated return date use date only, so any time of day on those two is
 * dropped when written to JSON. Yes/no answers, approval status and the workflow, form and tenant
 * ids are plain Strings with no format checks in this class.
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
 * HolidayDestination实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DY_HOLIDAY_DESTINATION")
@ApiModel(value = "HolidayDestination对象", description = "HolidayDestination对象")
public class HolidayDestination extends BasicEntity {

	/**
	 * Fixed version id for Java serialization; changing it stops instances serialized under the
	 * old id from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生id
	*/
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	private Long studentId;
	/**
	* 节假日id
	*/
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "节假日id")
	@TableField("HOLIDAY_ID")
	private Long holidayId;
	/**
	* 节假日开始时间
	*/
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "节假日开始时间")
	@TableField("HOLIDAY_START_TIME")
	private Date holidayStartTime;
	/**
	* 节假日结束时间
	*/
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "节假日结束时间")
	@TableField("HOLIDAY_END_TIME")
	private Date holidayEndTime;
	/**
	* 节假日去向（离校,留校）
	*/
	@ApiModelProperty(value = "节假日去向（离校,留校）")
	@TableField("HOLIDAY_DIRECTION")
	private String holidayDirection;
	/**
	* 主要交通工具
	*/
	@ApiModelProperty(value = "主要交通工具")
	@TableField("VEHICLE")
	private String vehicle;
	/**
	* 登记时间
	*/
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "登记时间")
	@TableField("REGISTRATION_TIME")
	private Date registrationTime;
	/**
	* 离校日期
	*/
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "离校日期")
	@TableField("LEAVE_SCHOOL_DATE")
	private Date leaveSchoolDate;
	/**
	* 离校去向详细地址
	*/
	@ApiModelProperty(value = "离校去向详细地址")
	@TableField("LEAVE_SCHOOL_DIRECTION")
	private String leaveSchoolDirection;
	/**
	* 家人是否知晓
	*/
	@ApiModelProperty(value = "家人是否知晓")
	@TableField("FAMILY_IS_KNOW")
	private String familyIsKnow;
	/**
	* 是否有同行人员
	*/
	@ApiModelProperty(value = "是否有同行人员")
	@TableField("IS_HAVE_PAL")
	private String isHavePal;
	/**
	* 同行人员名称（有多个任意填写一个）
	*/
	@ApiModelProperty(value = "同行人员名称（有多个任意填写一个）")
	@TableField("PAL_NAME")
	private String palName;
	/**
	* 同行人员电话
	*/
	@ApiModelProperty(value = "同行人员电话")
	@TableField("PAL_PHONE")
	private String palPhone;
	/**
	* 紧急联系人
	*/
	@ApiModelProperty(value = "紧急联系人")
	@TableField("EMERGENCY_NAME")
	private String emergencyName;
	/**
	* 紧急联系人电话
	*/
	@ApiModelProperty(value = "紧急联系人电话")
	@TableField("EMERGENCY_PHONE")
	private String emergencyPhone;
	/**
	* 是否承诺不搭黑车
	*/
	@ApiModelProperty(value = "是否承诺不搭黑车")
	@TableField("IS_PROMISED")
	private String isPromised;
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
	* 流程表单id
	*/
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;
	/**
	* 离校去向地区
	*/
	@ApiModelProperty(value = "离校去向地区")
	@TableField("DIRECTION_REGION")
	private String directionRegion;
	/**
	* 预计返校日期
	*/
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "预计返校日期")
	@TableField("ESTIMATED_BACK_TIME")
	private Date estimatedBackTime;
	/**
	* 与紧急联系人关系
	*/
	@ApiModelProperty(value = "与紧急联系人关系")
	@TableField("EMERGENCY_RELATION")
	private String emergencyRelation;
	/**
	* 车次航班信息
	*/
	@ApiModelProperty(value = "车次航班信息")
	@TableField("VEHICLE_INFORMATION")
	private String vehicleInformation;
	/**
	 * 是否安全抵达
	 */
	@ApiModelProperty(value = "是否安全抵达")
	@TableField("IS_SAFE_ARRIVE")
	private String isSafeArrive;

	/**
	 * 安全抵达地址
	 */
	@ApiModelProperty(value = "安全抵达地址")
	@TableField("SAFE_ARRIVE_ADDRESS")
	private String safeArriveAddress;
	/**
	 * 是否与登记地址一致
	 */
	@ApiModelProperty(value = "是否与登记地址一致")
	@TableField("IS_REGISTRATION_ADDRESS")
	private String isRegistrationAddress;
	/**
	 * 附件地址
	 */
	@ApiModelProperty(value = "附件地址")
	@TableField("ANNEX_URL")
	private String annexUrl;
	/**
	 * Kept as a String, unlike studentId and holidayId, so it gets no ToStringSerializer and goes
	 * to JSON exactly as stored.
	 */
	@ApiModelProperty(value = "去向（离校）表单ID")
	@TableField("DESTINATION_FORM_ID")
	private String destinationFormId;
	/**
	 * Stored and returned as one String; this class does not parse or check its structure, so any
	 * content format is set by the code that fills it.
	 */
	@ApiModelProperty(value = "去向（离校）表单内容")
	@TableField("DESTINATION_FORM_CONTENT")
	private String destinationFormContent;
	/**
	 * Marked for graduate students only, but nothing here enforces that, so this is null or empty
	 * for others unless a caller sets it.
	 */
	@ApiModelProperty(value = "导师(研究生填写)")
	@TableField("MENTOR_NAME")
	private String mentorName;
	/**
	 * Free-text String with no phone-format check, the same as the pal and emergency phone fields.
	 */
	@ApiModelProperty(value = "导师联系方式(研究生填写)")
	@TableField("MENTOR_PHONE")
	private String mentorPhone;
	/**
	 * Kept separate from remark, so the reason for leaving and other notes are stored in different
	 * columns.
	 */
	@ApiModelProperty(value = "去向（离校）原因")
	@TableField("DESTINATION_REASON")
	private String destinationReason;
	/**
	 * 电子签名
	 */
	@ApiModelProperty(value = "电子签名")
	@TableField("ESIGN")
	private String esign;
}
