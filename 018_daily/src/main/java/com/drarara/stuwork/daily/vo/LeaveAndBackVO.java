/*
 * View object that extends the leave-and-return entity with display data for the API: the
 * student's profile, readable labels beside coded values, preformatted time strings, and campus
 * gate entry and exit records. Lombok generates the accessors, and its equals and hashCode also
 * take in the parent entity's fields. The two Date fields are bound from request parameters and
 * written to JSON as "yyyy-MM-dd HH:mm:ss".
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.LeaveAndBack;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 请销假管理视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaveAndBackVO对象", description = "请销假管理")
public class LeaveAndBackVO extends LeaveAndBack {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("性别")
	private String sex;
	@ApiModelProperty("性别名称")
	private String sexName;
	@ApiModelProperty("院系名称")
	private String deptName;
	@ApiModelProperty("专业名称")
	private String majorName;
	@ApiModelProperty("年级")
	private String grade;
	@ApiModelProperty("班级名称")
	private String className;
	@ApiModelProperty("请假类型")
	private String leaveTypeName;
	@ApiModelProperty("是否离校名称")
	private String isLeaveSchoolName;
	@ApiModelProperty("是否销假")
	private String isBackName;
	@ApiModelProperty("学年名称")
	private String schoolYearName;
	@ApiModelProperty("学期名称")
	private String schoolTermName;
	@ApiModelProperty("审核状态名称")
	private String approvalStatusName;
	@ApiModelProperty("数据来源名称")
	private String dataSourcesName;
	@ApiModelProperty("销假点描述")
	private String positionDescription;
	@ApiModelProperty("请假去向省市县名称")
	private String leaveGoAddressName;
	/**
	 * Lombok's generated equals and hashCode compare this array by its elements, not by reference.
	 */
	@ApiModelProperty("请假去向省市县数组")
	private String[] leaveGoAddressArray;
	@ApiModelProperty("辅导员姓名")
	private String tutorName;
	@ApiModelProperty("籍贯")
	private String nativePlace;
	@ApiModelProperty("籍贯名称")
	private String nativePlaceName;
	@ApiModelProperty("宿舍号")
	private String roomInfo;
	@ApiModelProperty("联系方式")
	private String phone;
	/**
	 * Stored as a string code from "1" to "3", so compare it with string literals, not numbers;
	 * backStatusName carries the readable label.
	 */
	@ApiModelProperty("销假状态（1:未销假,2:按时销假,3:超时销假）")
	private String backStatus;
	@ApiModelProperty("销假状态名称")
	private String backStatusName;
	@ApiModelProperty("是否有陪同人员名称")
	private String isAccompanyName;
	@ApiModelProperty("请假开始时间字符串")
	private String startTimeStr;
	@ApiModelProperty("请假开始时间字符串")
	private String endTimeStr;
	@ApiModelProperty("销假时间字符串")
	private String backTimeStr;
	@ApiModelProperty("出校门口")
	private String outDoor;
	/**
	 * The Spring pattern applies when binding request parameters, and the Jackson pattern applies
	 * to JSON in and out, so a change to the format must be made in both.
	 */
	@ApiModelProperty("出校时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date outTime;
	@ApiModelProperty("入校门口")
	private String intoDoor;
	@ApiModelProperty("入校时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date intoTime;
	/**
	 * String flag where "0" means entry and "1" means exit.
	 */
	@ApiModelProperty("进出(0进,1出)")
	private String ioflag;


}
