/*
 * Row model for an EasyExcel export of labor practice records: each instance becomes one sheet
 * row, each field goes under the header text in its ExcelProperty value, and columns are laid out
 * by ascending order from 1 to 11.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors, and callSuper makes equals and hashCode also include the fields
 * inherited from ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LaborPracticeExportTemplate extends ExcelTemplate {

	@ApiModelProperty("学年")
	@ExcelProperty(value = "学年", order = 1)
	private String schoolYear;

	@ApiModelProperty("学期")
	@ExcelProperty(value = "学期", order = 2)
	private String schoolTerm;

	@ApiModelProperty("周次")
	@ExcelProperty(value = "周次", order = 3)
	private String zc;

	@ApiModelProperty("起止日期")
	@ExcelProperty(value = "起止日期", order = 4)
	private String weekBeginEnd;

	@ApiModelProperty("学院")
	@ExcelProperty(value = "学院", order = 5)
	private String deptName;

	@ApiModelProperty("班级")
	@ExcelProperty(value = "班级", order = 6)
	private String className;

	/**
	 * The counts are held as strings, so they are written as text cells rather than numbers.
	 */
	@ApiModelProperty("班级总人数")
	@ExcelProperty(value = "班级总人数", order = 7)
	private String classCount;

	@ApiModelProperty("学院总人数")
	@ExcelProperty(value = "学院总人数", order = 8)
	private String deptCount;

	@ApiModelProperty("本周总人数")
	@ExcelProperty(value = "本周总人数", order = 9)
	private String weekCount;

	@ApiModelProperty("辅导员姓名")
	@ExcelProperty(value = "辅导员姓名", order = 10)
	private String tutorName;

	/**
	 * Highest order value, so this is the last column.
	 */
	@ApiModelProperty("辅导员联系方式")
	@ExcelProperty(value = "辅导员联系方式", order = 11)
	private String telNumber;


}
