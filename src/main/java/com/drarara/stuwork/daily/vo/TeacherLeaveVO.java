/*
 * Adds display fields to the teacher leave entity for views and searches: text labels for its
 * coded fields, the teacher's number, name and unit, the school year, and a time range. Lombok
 * generates the accessors, and equality also compares the inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.TeacherLeave;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherLeaveVO对象", description = "教师外出请假报备")
public class TeacherLeaveVO extends TeacherLeave {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * Text label for the entity's leave type code; by its description, 1 is a workday and 2 is a
	 * weekend or holiday.
	 */
	@ApiModelProperty(value = "请假类型名字（1工作日，2非工作日（周末，节假日））")
	private String leaveTypeName;
	@ApiModelProperty(value = "是否离校名字")
	private String isLeaveSchoolName;
	@ApiModelProperty(value = "是否销假名字")
	private String isBackName;
	@ApiModelProperty(value = "教工号")
	private String teacherNo;

	@ApiModelProperty(value = "辅导员名字")
	private String teacherName;
	@ApiModelProperty(value = "审批状态名字")
	private String approvalStatusName;

	@ApiModelProperty(value = "审批状态名字")
	private String currentPositionName;
	@ApiModelProperty(value = "辅导员单位")
	private String deptName;
	/**
	 * The deptId below is written to JSON as a string by ToStringSerializer, and a null value goes
	 * to NumNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYearName;

	/**
	 * 单位id
	 */
	@ApiModelProperty(value = "单位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;


	/**
	 * Serialized as a JSON array of strings; its description names it the start and end of the
	 * leave.
	 */
	@ApiModelProperty(value = "请假起止时间")
	private String[] time;
}
