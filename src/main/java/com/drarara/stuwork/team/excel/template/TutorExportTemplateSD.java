/*
 * Defines one row of a tutor export spreadsheet: each String field maps to a fixed column through
 * EasyExcel's ExcelProperty, whose value is the header text and whose index is the zero-based
 * column position, running without gaps from 0 to 16.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors that the Excel writer reads; equality and hashing also cover the
 * fields inherited from ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TutorExportTemplateSD extends ExcelTemplate {

	/**
	 * ApiModelProperty only labels the field in Swagger API docs, while the sheet header comes
	 * from ExcelProperty; changing an index moves the column.
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名", index = 0)
	private String teacherName;

	@ApiModelProperty(value = "工号")
	@ExcelProperty(value = "工号", index = 1)
	private String teacherNo;

	@ApiModelProperty(value = "性别")
	@ExcelProperty(value = "性别", index = 2)
	private String sex;

	@ApiModelProperty(value = "民族")
	@ExcelProperty(value = "民族", index = 3)
	private String nation;

	@ApiModelProperty(value = "政治面貌")
	@ExcelProperty(value = "政治面貌", index = 4)
	private String politicsCode;

	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "专业", index = 5)
	private String teacherMajor;

	@ApiModelProperty(value = "学历")
	@ExcelProperty(value = "学历", index = 6)
	private String education;

	@ApiModelProperty(value = "工作类型")
	@ExcelProperty(value = "工作类型", index = 7)
	private String jobType;

	@ApiModelProperty(value = "职称")
	@ExcelProperty(value = "职称", index = 8)
	private String currentTitle;

	@ApiModelProperty(value = "所属院系")
	@ExcelProperty(value = "所属院系", index = 9)
	private String deptName;

	@ApiModelProperty(value = "所带年级")
	@ExcelProperty(value = "所带年级", index = 10)
	private String managerGrade;

	@ApiModelProperty(value = "所带班级")
	@ExcelProperty(value = "所带班级", index = 11)
	private String managerClassName;

	/**
	 * The student count is held as a String, so it is written as a text cell rather than a number.
	 */
	@ApiModelProperty(value = "所带学生人数")
	@ExcelProperty(value = "所带学生人数", index = 12)
	private String stuCountStr;

	/**
	 * Like the student count, the class count is a String and lands in the sheet as text.
	 */
	@ApiModelProperty(value = "带班数量")
	@ExcelProperty(value = "带班数量", index = 13)
	private String managerClassNumStr;

	@ApiModelProperty(value = "带班院系")
	@ExcelProperty(value = "带班院系", index = 14)
	private String managerClassDeptName;

	@ApiModelProperty(value = "带班专业")
	@ExcelProperty(value = "带班专业", index = 15)
	private String managerClassMajorName;

	/**
	 * The phone number is the last column, at index 16, so a new field would take index 17.
	 */
	@ApiModelProperty(value = "联系方式")
	@ExcelProperty(value = "联系方式", index = 16)
	private String phone;

}
