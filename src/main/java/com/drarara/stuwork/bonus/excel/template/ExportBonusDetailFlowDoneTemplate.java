/*
 * Describes one spreadsheet row for exporting finished-workflow bonus details. Each String field
 * becomes a column headed by its @ExcelProperty text, and @ApiModelProperty documents it with the
 * same label. Lombok's @Data supplies the getters and setters the EasyExcel writer reads.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * equals and hashCode also compare fields inherited from ExcelTemplate, so rows differing only
 * there are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportBonusDetailFlowDoneTemplate extends ExcelTemplate {
	/**
	 * No column sets an index, so EasyExcel orders columns by field declaration; reordering fields
	 * reorders the sheet.
	 */
	@ApiModelProperty(value = "当前步骤")
	@ExcelProperty("当前步骤")
	private String taskName;
	@ApiModelProperty(value = "学年")
	@ExcelProperty("学年")
	private String evaluateYear;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String username;
	@ApiModelProperty(value = "学号")
	@ExcelProperty("学号")
	private String account;
	@ApiModelProperty(value = "综合测评排名")
	@ExcelProperty("综合测评排名")
	private String evalRanking;
	@ApiModelProperty(value = "成绩排名")
	@ExcelProperty("成绩排名")
	private String scoreRanking;
	@ApiModelProperty(value = "学生类别")
	@ExcelProperty("学生类别")
	private String studentType;
	@ApiModelProperty(value = "培养层次")
	@ExcelProperty("培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "培养方式")
	@ExcelProperty("培养方式")
	private String trainingMode;
	@ApiModelProperty(value = "学习形式")
	@ExcelProperty("学习形式")
	private String studyMode;
	@ApiModelProperty(value = "年级")
	@ExcelProperty("年级")
	private String grade;
	@ApiModelProperty(value = "学制")
	@ExcelProperty("学制")
	private String educationalSystem;
	@ApiModelProperty(value = "学院")
	@ExcelProperty("学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	@ExcelProperty("专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	@ExcelProperty("班级")
	private String className;
	@ApiModelProperty(value = "奖项名称")
	@ExcelProperty("奖项名称")
	private String bonusTypeName;
	@ApiModelProperty(value = "奖项等级")
	@ExcelProperty("奖项等级")
	private String rankName;
	/**
	 * Kept as String, so the amount is written as a text cell, not a number.
	 */
	@ApiModelProperty(value = "标准金额")
	@ExcelProperty("标准金额")
	private String money;
	/**
	 * A String keeps every digit of the card number; a numeric type could round it or show
	 * exponent notation.
	 */
	@ApiModelProperty(value = "银行卡号")
	@ExcelProperty("银行卡号")
	private String bankNumber;
	@ApiModelProperty(value = "备注")
	@ExcelProperty("备注")
	private String description;
}
