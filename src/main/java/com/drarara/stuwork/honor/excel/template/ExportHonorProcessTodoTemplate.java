/*
 * Defines one exported spreadsheet row for pending honor-process items. EasyExcel turns each
 * annotated String field into a column headed by its @ExcelProperty text, and Lombok @Data
 * supplies the accessors that callers use to fill rows before writing.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 荣誉流程待办导出模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExportHonorProcessDoneTemplate实体", description = "荣誉流程待办导出模板")
public class ExportHonorProcessTodoTemplate extends ExcelTemplate {

	/**
	 * Because callSuper is true, equals and hashCode also compare the fields inherited from
	 * ExcelTemplate, so rows that differ only in inherited data are unequal.
	 */
	@ApiModelProperty(value = "流程状态")
	@ExcelProperty(value = "流程状态")
	private String processStatus;

	@ApiModelProperty(value = "当前步骤")
	@ExcelProperty(value = "当前步骤")
	private String currentStep;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "学院")
	private String deptName;

	/**
	 * Every column is a String, so any code-to-label lookup must happen before export.
	 */
	@ApiModelProperty(value = "荣誉等级")
	@ExcelProperty(value = "荣誉等级")
	private String honorTypeGradeName;
}
