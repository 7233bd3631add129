/*
 * Row model for reading the retired-student import sheet, where only student number and name map
 * to columns. The student id and the retired-student record id carry @ExcelIgnore, so both stay
 * null after reading.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 退役学生导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RetireStudentReadTemplate extends ExcelTemplate {

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty("姓名")
	@ExcelProperty("*姓名")
	private String studentName;

	@ApiModelProperty("学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty("退役学生表ID")
	@ExcelIgnore
	private Long id;
}
