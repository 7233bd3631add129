/*
 * Describes one row of a team honor export for EasyExcel. Each field becomes a column headed by
 * its @ExcelProperty text, and the class-level @ColumnWidth makes every column 30 wide. Lombok
 * @Data supplies the getters EasyExcel reads, and the ApiModelProperty labels describe the same
 * fields for Swagger.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 集体荣誉导出 Excel 模板
 */
@Data
@ColumnWidth(30)
public class ExportTeamHonorTemplate extends ExcelTemplate {
	/**
	 * No index or order is set on any field, so columns follow declaration order and this academic
	 * year column comes first.
	 */
	@ApiModelProperty(value = "学年")
	@ExcelProperty("学年")
	String evaluateYear;

	@ApiModelProperty(value = "批次")
	@ExcelProperty("批次")
	private String honorBatchName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty("学号")
	private String account;

	@ApiModelProperty(value = "申请人/负责人")
	@ExcelProperty("申请人/负责人")
	private String accountName;

	@ApiModelProperty(value = "性别")
	@ExcelProperty("性别")
	private String sexName;

	@ApiModelProperty(value = "集体荣誉对象")
	@ExcelProperty("集体荣誉对象")
	private String honorTarget;

	@ApiModelProperty(value = "学院")
	@ExcelProperty("学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	@ExcelProperty("专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	@ExcelProperty("年级")
	private String gradeId;

	@ApiModelProperty(value = "班级")
	@ExcelProperty("班级")
	private String className;

	@ApiModelProperty(value = "身份证号")
	@ExcelProperty("身份证号")
	private String idCard;

	@ApiModelProperty(value = "荣誉名称")
	@ExcelProperty("荣誉名称")
	private String honorName;

	@ApiModelProperty(value = "荣誉类型")
	@ExcelProperty("荣誉类型")
	private String honorTypeName;

	@ApiModelProperty(value = "荣誉级别")
	@ExcelProperty("荣誉级别")
	private String honorLevelName;

	@ApiModelProperty(value = "荣誉等级")
	@ExcelProperty("荣誉等级")
	private String honorTypeGradeName;

	/**
	 * This column has no converter, so the status is written as whatever text the caller sets.
	 */
	@ApiModelProperty(value = "审核状态")
	@ExcelProperty("审核状态")
	private String applyStatus;
}
