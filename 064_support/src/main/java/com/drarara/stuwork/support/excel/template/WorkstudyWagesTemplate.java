/*
 * Maps one row of a wages sheet through EasyExcel, pairing each column header with a text field;
 * workstudentId stays out of the sheet.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WorkstudyWagesTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "发放月份")
	@ExcelProperty("*发放月份")
	private String wagesMonths;

	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;

	/**
	 * Hours and net pay are held as raw cell text, so this class does no numeric checks or
	 * rounding.
	 */
	@ApiModelProperty(value = "工时")
	@ExcelProperty("*工时")
	private String workHours;

	@ApiModelProperty(value = "实发工资")
	@ExcelProperty("*实发工资")
	private String netPayment;

	@ApiModelProperty(value = "上岗学生ID")
	@ExcelIgnore
	private Long workstudentId;

}
