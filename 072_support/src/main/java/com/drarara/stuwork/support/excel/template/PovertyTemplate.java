/*
 * Row model for a hardship-student recognition spreadsheet. EasyExcel matches each column to a
 * field by the header text in its @ExcelProperty, and Lombok generates the accessors plus an
 * equals/hashCode that also compare the ExcelTemplate base fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难生认定 Excel 模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PovertyTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty("*学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;
	@ApiModelProperty(value = "认定等级")
	@ExcelProperty("*认定等级")
	private String povertyLevel;
	@ApiModelProperty(value = "申请学年")
	@ExcelProperty("*申请学年")
	private String schoolYear;
	@ApiModelProperty(value = "申请批次")
	@ExcelProperty("*申请批次")
	private String batchName;
	@ApiModelProperty(value = "申请理由")
	@ExcelProperty("申请理由")
	private String applyReason;
	@ApiModelProperty(value = "困难生批次ID")
	@ExcelProperty("困难生批次ID")
	@ExcelIgnore
	private Long batchId;

}
