/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these fields, and
 * the Swagger annotations document them, so this class carries one student's leave-warning record
 * with department, school year and term.
 */
package com.drarara.stuwork.daily.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "LeaveWarnInfoVO对象", description = "请假预警信息")
public class LeaveWarnInfoVO {

	/**
	 * The day count is held as a String, so any numeric comparison or sum needs parsing first.
	 */
	@ApiModelProperty(value = "请假天数")
	private String leaveDays;

	@ApiModelProperty(value = "院系ID")
	private Long deptId;

	@ApiModelProperty(value = "账号")
	private String account;

	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "教师类型名称")
	private String teacherTypeStr;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	private String schoolTerm;


}
