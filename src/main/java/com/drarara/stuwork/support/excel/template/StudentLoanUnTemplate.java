/*
 * Row model for reading the list of student-origin loans not yet confirmed. Loan school year,
 * student name and student number map to text columns, and studentId carries @ExcelIgnore, so it
 * stays null after reading.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 生源地贷款未确认名单导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentLoanUnTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "放款学年")
	@ExcelProperty("*放款学年")
	private String schoolYear;

	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty("学生姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;
}
