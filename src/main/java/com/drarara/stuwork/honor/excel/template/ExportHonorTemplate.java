/*
 * Row model for exporting personal honor assessment records with EasyExcel. Each field becomes one
 * column of width 30, headed by its @ExcelProperty text. Every field is a String, so names, grade
 * and audit status must be set as display text before a row is written. Because callSuper is
 * false, equality ignores ExcelTemplate's fields.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 个人荣誉评定记录
 */
@EqualsAndHashCode(callSuper = false)
@ColumnWidth(30)
@Data
public class ExportHonorTemplate extends ExcelTemplate {
	@ApiModelProperty("学号")
	@ExcelProperty("学号")
	private String account;
	@ApiModelProperty("姓名")
	@ExcelProperty("姓名")
	private String accountName;
	@ApiModelProperty("学院")
	@ExcelProperty("学院")
	private String deptName;
	@ApiModelProperty("专业")
	@ExcelProperty("专业")
	private String majorName;
	/**
	 * Holds the grade as text, while the import template keeps gradeId as an Integer.
	 */
	@ApiModelProperty("年级")
	@ExcelProperty("年级")
	private String gradeId;
	@ApiModelProperty("班级")
	@ExcelProperty("班级")
	private String className;
	@ApiModelProperty("联系方式")
	@ExcelProperty("联系方式")
	private String phone;
	@ApiModelProperty("荣誉名称")
	@ExcelProperty("荣誉名称")
	private String honorName;
	@ApiModelProperty("荣誉类型")
	@ExcelProperty("荣誉类型")
	private String honorTypeName;
	@ApiModelProperty("荣誉级别")
	@ExcelProperty("荣誉级别")
	private String honorLevelName;
	@ApiModelProperty("审核状态")
	@ExcelProperty("审核状态")
	private String applyStatus;
}
