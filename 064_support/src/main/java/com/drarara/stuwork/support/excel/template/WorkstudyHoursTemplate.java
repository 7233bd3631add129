/*
 * Maps one row of a work-hours sheet through EasyExcel: each @ExcelProperty ties a text field to
 * its column header, while workstudentId has no column.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode also compare the fields inherited from ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WorkstudyHoursTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "工作日期")
	@ExcelProperty("*工作日期")
	private String workDate;

	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;

	@ApiModelProperty(value = "工时")
	@ExcelProperty("*工时")
	private String workHours;

	@ApiModelProperty(value = "上岗学生ID")
	@ExcelIgnore
	private Long workstudentId;
}
