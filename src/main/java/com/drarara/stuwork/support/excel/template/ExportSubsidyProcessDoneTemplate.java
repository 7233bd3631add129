/*
 * Defines one spreadsheet row for exporting subsidy workflow items that are already done. Each
 * String field is paired with an Excel column header and a matching Swagger label, and @ApiModel
 * describes the whole class in the API docs.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 导出流程已办
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExportSubsidyProcessDoneTemplate实体", description = "助学金流程已办导出模板")
public class ExportSubsidyProcessDoneTemplate extends ExcelTemplate {

	/**
	 * Declared first, so with no column indices set, the current step lands in the first column,
	 * ahead of the student's details.
	 */
	@ApiModelProperty(value = "当前步骤")
	@ExcelProperty(value = "当前步骤")
	private String currentStep;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private String studentNo;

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

	@ApiModelProperty(value = "身份证号")
	@ExcelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "政治面貌")
	@ExcelProperty(value = "政治面貌")
	private String politicsName;

	@ApiModelProperty(value = "民族")
	@ExcelProperty(value = "民族")
	private String nationName;

	/**
	 * This header uses the same label as rankName in the application-detail export, although the
	 * field name differs.
	 */
	@ApiModelProperty(value = "等级")
	@ExcelProperty(value = "等级")
	private String subsidyGradeName;



}
