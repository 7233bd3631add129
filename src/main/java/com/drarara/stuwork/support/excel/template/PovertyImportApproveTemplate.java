/*
 * Row model for an EasyExcel sheet of poverty-status approvals. Annotated fields bind to header
 * columns, while the @ExcelIgnore fields stay out of the sheet and hold values that code sets
 * beside the text columns. Lombok generates the accessors, and equality includes the ExcelTemplate
 * superclass fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PovertyImportApproveTemplate extends ExcelTemplate {

	/**
	 * 批次
	 */
	@ApiModelProperty(value = "批次")
	@ExcelProperty("*困难生批次")
	private String batchName;

	/**
	 * Not read from the sheet, so it stays null until code sets it for the row's batch.
	 */
	@ApiModelProperty(value = "批次ID")
	@ExcelIgnore
	private Long batchId;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	/**
	 * 认定等级
	 */
	@ApiModelProperty(value = "认定等级")
	@ExcelProperty("*认定等级")
	private String povertyLevelName;

	/**
	 * 认定等级
	 */
	@ApiModelProperty(value = "认定等级")
	@ExcelIgnore
	private String povertyLevel;

	/**
	 * 家庭经济情况量化表民主评议总分
	 */
	@ApiModelProperty(value = "家庭经济情况量化表民主评议总分")
	@ExcelProperty("家庭经济情况量化表民主评议总分")
	private String economicStateEvalTotalScore;

}
