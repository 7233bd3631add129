/*
 * Describes one row of a scholarship evaluation detail export for Excel. Each field is a text
 * column whose header is the label in its ExcelProperty annotation, and the same label documents
 * the field in the API model. Lombok generates the accessors, and equality and hash code cover
 * fields inherited from ExcelTemplate as well as those declared here.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, two rows whose fields here match are still unequal when their
 * inherited ExcelTemplate state differs.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportDetailTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "评定学年")
	@ExcelProperty(value = "评定学年")
	private String evaluateYear;


	@ApiModelProperty(value = "学期")
	@ExcelProperty(value = "学期")
	private String schoolTerm;

	@ApiModelProperty(value = "批次")
	@ExcelProperty(value = "批次")
	private String bonusBatchName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private String account;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String username;

	@ExcelProperty(value = "性别")
	@ApiModelProperty(value = "性别")
	private String sexName;



	@ApiModelProperty(value = "民族")
	@ExcelProperty(value = "民族")
	private String nationName;


	@ApiModelProperty(value = "学生类别")
	@ExcelProperty(value = "学生类别")
	private String studentType;


	@ApiModelProperty(value = "培养层次")
	@ExcelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "培养方式")
	@ExcelProperty(value = "培养方式")
	private String trainingMode;

	@ApiModelProperty(value = "学习形式")
	@ExcelProperty(value = "学习形式")
	private String studyMode;

	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "学院")
	private String deptName;


	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "专业")
	private String majorName;


	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "班级")
	private String className;


	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "年级")
	private String grade;


	@ApiModelProperty(value = "学制")
	@ExcelProperty(value = "学制")
	private String educationalSystem;


	@ApiModelProperty(value = "奖学金项目")
	@ExcelProperty(value = "奖学金项目")
	private String typeName;


	@ApiModelProperty(value = "奖学金等级")
	@ExcelProperty(value = "奖学金等级")
	private String rankName;


	/**
	 * The standard amount is held as a String, so it is written to the sheet as a text cell rather
	 * than as a number.
	 */
	@ApiModelProperty(value = "标准金额")
	@ExcelProperty(value = "标准金额")
	private String money;


	@ApiModelProperty(value = "审核状态")
	@ExcelProperty(value = "审核状态")
	private String applyStatus;

	/**
	 * Remarks form the last column declared in this template.
	 */
	@ApiModelProperty(value = "备注")
	@ExcelProperty(value = "备注")
	private String description;

}
