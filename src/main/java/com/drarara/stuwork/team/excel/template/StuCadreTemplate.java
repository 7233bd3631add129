/*
 * Spreadsheet row model for importing student cadres. The student number, name, post name, dates
 * and tenure are all sheet text, and the student and class ids are kept off the sheet.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生干部导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StuCadreTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	private String studentName;

	@ApiModelProperty(value = "职务")
	@ExcelProperty(value = "*职务")
	private String cadreCodeName;

	/**
	 * The dates come in as plain text, not as Date. They must be parsed before they can fill
	 * StuCadre's Date fields, and the sheet itself sets their format.
	 */
	@ApiModelProperty(value = "任职开始时间")
	@ExcelProperty(value = "*任职开始时间")
	private String startTime;

	/**
	 * This is the only column in the template whose header has no leading asterisk.
	 */
	@ApiModelProperty(value = "任职结束时间")
	@ExcelProperty(value = "任职结束时间")
	private String endTime;

	@ApiModelProperty(value = "是否在职")
	@ExcelProperty(value = "*是否在职")
	private String tenureStatus;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty(value = "班级ID")
	@ExcelIgnore
	private Long classId;
}
