/*
 * Row model for exporting pending grant-workflow tasks. EasyExcel writes one row per instance,
 * with each field becoming a column titled by its @ExcelProperty text. Lombok supplies the
 * accessors and an equals/hashCode that also compare the ExcelTemplate base fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金流程待办导出对象 ExportSubsidyProcessTodoTemplate
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExportSubsidyProcessTodoTemplate实体", description = "助学金流程待办导出模板")
public class ExportSubsidyProcessTodoTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "流程状态")
	@ExcelProperty("流程状态")
	private String processStatus;
	@ApiModelProperty(value = "当前步骤")
	@ExcelProperty("当前步骤")
	private String currentStep;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;
	@ApiModelProperty(value = "学号")
	@ExcelProperty("学号")
	private String studentNo;
	@ApiModelProperty(value = "学院")
	@ExcelProperty("学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	@ExcelProperty("专业")
	private String majorName;
	@ApiModelProperty(value = "年级")
	@ExcelProperty("年级")
	private String grade;
	@ApiModelProperty(value = "班级")
	@ExcelProperty("班级")
	private String className;
	@ApiModelProperty(value = "政治面貌")
	@ExcelProperty("政治面貌")
	private String politicsName;
	@ApiModelProperty(value = "民族")
	@ExcelProperty("民族")
	private String nationName;
	/**
	 * Every column here is a String, so values such as this level land in the sheet as the exact
	 * text set on the object, with no number or date conversion.
	 */
	@ApiModelProperty(value = "等级")
	@ExcelProperty("等级")
	private String subsidyGradeName;


}
