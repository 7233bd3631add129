/*
 * Describes one exported row of the class manager table, where each field becomes a column whose
 * header is the @ExcelProperty text and whose width, when set, comes from @ColumnWidth. All
 * values, counts included, are held as strings so the export writes them as text. Inherited
 * ExcelTemplate fields are part of equality through callSuper.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导出班主任管理表格头
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassManagerExportTemplate extends ExcelTemplate {

	@ApiModelProperty("班级")
	@ExcelProperty(value = "班级")
	@ColumnWidth(35)
	private String className;

	@ApiModelProperty("班级编号")
	@ExcelProperty(value = "班级编号")
	private String classCode;

	@ApiModelProperty("年级")
	@ExcelProperty(value = "年级")
	@ColumnWidth(10)
	private String grade;

	@ApiModelProperty("专业")
	@ExcelProperty(value = "专业")
	@ColumnWidth(25)
	private String majorName;

	@ApiModelProperty("学院")
	@ExcelProperty(value = "学院")
	@ColumnWidth(25)
	private String deptName;

	@ApiModelProperty("培养层次")
	@ExcelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty("学生类别")
	@ExcelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty("班级人数")
	@ExcelProperty(value = "班级人数")
	private String studentNum;

	@ApiModelProperty("在籍学生人数")
	@ExcelProperty(value = "在籍学生人数")
	@ColumnWidth(20)
	private String absenteeStudentNum;

	/**
	 * Holds several names in one cell, which is why the staff name columns are given widths of 25
	 * to 50.
	 */
	@ColumnWidth(25)
	@ApiModelProperty("带班辅导员姓名")
	@ExcelProperty("带班辅导员姓名")
	private String tutorNames;
	
	@ColumnWidth(50)
	@ApiModelProperty("带班兼职辅导员姓名")
	@ExcelProperty(value = "带班兼职辅导员姓名")
	private String tutorParttimeNames;

	@ColumnWidth(50)
	@ApiModelProperty("带班班主任姓名")
	@ExcelProperty(value = "带班班主任姓名")
	private String headmasterNames;

}
