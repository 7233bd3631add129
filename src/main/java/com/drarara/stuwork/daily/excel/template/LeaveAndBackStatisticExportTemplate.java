/*
 * Holds one exported spreadsheet row of a student's leave statistics, with each field's annotation
 * giving its column header.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code also include the fields inherited from ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveAndBackStatisticExportTemplate extends ExcelTemplate {
	@ExcelProperty("学号")
	private String studentNo;
	@ExcelProperty("姓名")
	private String studentName;
	@ExcelProperty("性别")
	private String sexValue;
	@ExcelProperty("学院")
	private String deptName;
	@ExcelProperty("专业")
	private String majorName;
	@ExcelProperty("班级")
	private String className;
	/**
	 * Durations are kept as strings, so they are written to the sheet as given.
	 */
	@ExcelProperty("病假时长")
	private String bingjiaTimes;
	@ExcelProperty("事假时长")
	private String shijiaTimes;
	/**
	 * Nothing in this class derives this total from the sick and personal leave fields.
	 */
	@ExcelProperty("请假总时长")
	private String allTimes;
}
