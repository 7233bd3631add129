/*
 * Defines one spreadsheet row for exporting subsidy application details. Each String field becomes
 * a column headed by its @ExcelProperty label, and @ApiModelProperty shows the same label in the
 * API docs. Lombok generates the getters and setters the Excel writer reads. Because of callSuper,
 * equality also counts the fields inherited from ExcelTemplate.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 导出数据-申请详情
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportSubsidyApplyDetailTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "批次")
	@ExcelProperty(value = "批次")
	private String batchName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学生类别")
	@ExcelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "性别")
	@ExcelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "民族")
	@ExcelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "学历层次")
	@ExcelProperty(value = "学历层次")
	private String trainingLevel;

	@ApiModelProperty(value = "身份证号")
	@ExcelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "学院")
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

	@ApiModelProperty(value = "助学金项目")
	@ExcelProperty(value = "助学金项目")
	private String itemName;

	@ApiModelProperty(value = "等级")
	@ExcelProperty(value = "等级")
	private String rankName;

	/**
	 * The amount is held as a String, so it is written into the cell as text rather than as a
	 * number.
	 */
	@ApiModelProperty(value = "金额")
	@ExcelProperty(value = "金额")
	private String amount;

	/**
	 * The API label here is passed as the annotation's single value without naming it; the effect
	 * is the same as value = "...".
	 */
	@ApiModelProperty("审核状态")
	@ExcelProperty(value = "审核状态")
	private String approvalStatus;



}
