/*
 * Carries a holiday destination record together with extra display fields the entity lacks:
 * student, class, department, dormitory, holiday and registration-window details, plus readable
 * names beside coded values. Lombok's @Data generates the accessors. Because callSuper is true,
 * equals and hashCode also compare the inherited entity fields. The two registration Date fields
 * share one pattern for Spring request binding and Jackson output, so the same text format is both
 * accepted and produced.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.HolidayDestination;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Description: <HolidayDestinationVO对象>
 */
@ApiModel(value = "HolidayDestinationVO对象", description = "HolidayDestinationVO对象")
@Data
@EqualsAndHashCode(callSuper = true)
public class HolidayDestinationVO extends HolidayDestination {
	private static final long serialVersionUID = 1L;

	/**
	 * 是否登记
	 */
	@ApiModelProperty(value = "是否登记")
	private String isRegister;
	/**
	 * 是否登记
	 */
	@ApiModelProperty(value = "是否登记")
	private String isRegisterName;
	/**
	 * 节假日名称
	 */
	@ApiModelProperty(value = "节假日名称")
	private String holidayName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 节假日去向
	 */
	@ApiModelProperty(value = "节假日去向")
	private String holidayDirectionName;
	/**
	 * 交通工具名称
	 */
	@ApiModelProperty(value = "交通工具名称")
	private String vehicleName;
	/**
	 * 家人是否知晓
	 */
	@ApiModelProperty(value = "家人是否知晓")
	private String familyIsKnowName;
	/**
	 * 是否有同行人员
	 */
	@ApiModelProperty(value = "是否有同行人员")
	private String isHavePalName;
	/**
	 * 是否承诺不搭黑车
	 */
	@ApiModelProperty(value = "是否承诺不搭黑车")
	private String isPromisedName;
	/**
	 * 审核状态名称
	 */
	@ApiModelProperty(value = "审核状态名称")
	private String approvalStatusName;
	/**
	 * 数据来源名称
	 */
	@ApiModelProperty(value = "数据来源名称")
	private String dataSourcesName;
	/**
	 * 离校去向地区
	 */
	@ApiModelProperty(value = "离校去向地区")
	private String [] directionRegionArray;
	/**
	 * 离校去向地区名称
	 */
	@ApiModelProperty(value = "离校去向地区名称")
	private String directionRegionName;
	/**
	 * 与紧急联系人关系名称
	 */
	@ApiModelProperty(value = "与紧急联系人关系名称")
	private String emergencyRelationName;

	/**
	 * 去向登记开始时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "去向登记开始时间")
	private Date outRegistrationTime;
	/**
	 * 去向登记结束时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "去向登记结束时间")
	private Date outRegistrationEndTime;

	/**
	 * The raw native-place value; its readable form is kept separately in nativePlaceName, and
	 * nothing here keeps the two in step.
	 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlace;

	@ApiModelProperty(value = "校区")
	private String campus;

	/**
	 * The display name paired with campus; it is filled independently, so it may be null while
	 * campus is set.
	 */
	@ApiModelProperty(value = "校区名称")
	private String campusName;

	/**
	 * Written to JSON as a string, so 1234567890123456789 becomes "1234567890123456789" and
	 * JavaScript clients, whose numbers are exact only up to 2^53, don't round it.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "辅导员")
	private String teacherName;

	@ApiModelProperty(value = "楼宇")
	private String buildingName;

	@ApiModelProperty(value = "房间")
	private String roomName;

	@ApiModelProperty(value = "联系电话")
	private String phone;

	/**
	 * Held as an opaque string; no structure or format is checked in this class.
	 */
	@ApiModelProperty(value = "表单内容")
	private String formContent;

	@ApiModelProperty(value = "籍贯名称")
	private String nativePlaceName;
}
