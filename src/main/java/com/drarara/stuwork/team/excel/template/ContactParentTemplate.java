/*
 * Describes one row of a parent-contact spreadsheet for EasyExcel. Each field is bound by its
 * header text, and Lombok generates the accessors and an equality that includes the ExcelTemplate
 * superclass fields.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.stuwork.team.utils.LocalDateConverter;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class ContactParentTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "序号")
	@ExcelProperty(value = "序号")
	private String rn;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private Long studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "家长姓名")
	@ExcelProperty(value = "家长姓名")
	private String parentName;

	@ApiModelProperty(value = "联系时间")
	@ExcelProperty(value = "联系时间",converter = LocalDateConverter.class)
	private LocalDate contactTime;

	@ApiModelProperty(value = "联系内容")
	@ExcelProperty(value = "联系内容")
	private String description;

	@ApiModelProperty(value = "班主任/辅导员姓名")
	@ExcelProperty(value = "班主任/辅导员姓名")
	private String teacherName;

	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	@ExcelProperty(value = "学期")
	private String schoolTerm;

	@ApiModelProperty(value = "院系")
	@ExcelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "班级")
	private String className;



}
