/*
 * Adds filter fields to the leave-and-back entity so that one object can carry both the record and
 * the query criteria. The criteria are a quick-search keyword, department, major, grade and class
 * ids as strings, a return-status code (1 not returned, 2 on time, 3 overdue), and a leave time
 * window. Both window dates are bound in "yyyy-MM-dd HH:mm:ss" form, whether they come from
 * request parameters or from JSON. Lombok-generated equals and hashCode also compare the inherited
 * entity fields.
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
 * 请假销假数据传输对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveAndBackDTO extends LeaveAndBack {

	/**
	 * Fixed serial version, so Java serialization does not derive one from the class structure.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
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
	 * 销假状态
	 */
	@ApiModelProperty(value = "销假状态（1:未销假,2:按时销假,3:超时销假）")
	private String backStatus;

	/**
	 * 请假查询起点时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty("请假查询起点时间")
	private Date queryStartTime;

	/**
	 * 请假查询结束时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty("请假查询结束时间")
	private Date queryEndTime;

}
