/*
 * Carries the search criteria for leave-and-return records alongside the inherited record fields.
 * The filters cover department, major, grade, class, building, return status, a leave time window
 * and a flag for leave longer than three days. The two Date bounds accept "yyyy-MM-dd HH:mm:ss"
 * both from request parameters (DateTimeFormat) and from JSON bodies (JsonFormat). The pass-date
 * bounds stay as raw strings. Lombok generates the accessors.
 */
package com.drarara.stuwork.daily.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.LeaveAndBack;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited LeaveAndBack fields,
 * so two DTOs with identical filters but different record data are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveAndBackDTO extends LeaveAndBack {

	/**
	 * Fixed serialization version id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快速查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	private String deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	private String majorId;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	private String classId;
	/**
	 * 楼宇id
	 */
	@ApiModelProperty(value = "楼宇id")
	private String buildingId;
	/**
	 * 销假状态（1：未销假,2:按时销假,3:超时销假）
	 */
	@ApiModelProperty(value = "销假状态（1:未销假,2:按时销假,3:超时销假）")
	private String backStatus;
	/**
	 * 请假查询起点时间
	 */
	@ApiModelProperty(value = "请假查询起点时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date queryStartTime;
	/**
	 * 请假查询结束时间
	 */
	@ApiModelProperty(value = "请假查询结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date queryEndTime;

	/**
	 * 是否请假大于3天
	 */
	@ApiModelProperty(value = "是否请假大于3天")
	private String isGe3;


	/**
	 * 请假通过开始时间
	 */
	@ApiModelProperty(value = "请假通过开始时间")
	private String leavePassStartDateStr;
	/**
	 * 请假通过结束时间
	 */
	@ApiModelProperty(value = "请假通过结束时间")
	private String leavePassEndDateStr;


}
