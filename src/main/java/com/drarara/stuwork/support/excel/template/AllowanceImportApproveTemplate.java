/*
 * Models one row of an imported sheet of hardship-allowance approvals for EasyExcel, which binds
 * each @ExcelProperty field to the column whose header has that exact text, asterisk included.
 * Fields marked @ExcelIgnore get no column and stay null after a read; each holds the database ID
 * that matches a name read from the sheet.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors, and equals and hashCode also compare the fields inherited from
 * ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AllowanceImportApproveTemplate extends ExcelTemplate {

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty("姓名")
	@ExcelProperty("姓名")
	private String studentName;

	@ApiModelProperty("学年")
	@ExcelProperty("学年")
	private String schoolYear;

	@ApiModelProperty("学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty("困难补助批次")
	@ExcelProperty("*困难补助批次")
	private String batchName;

	@ApiModelProperty("批次ID")
	@ExcelIgnore
	private Long batchId;

	@ApiModelProperty("困难补助项目")
	@ExcelProperty("*困难补助项目")
	private String itemName;

	@ApiModelProperty("项目ID")
	@ExcelIgnore
	private Long itemId;

	@ApiModelProperty("认定等级")
	@ExcelProperty("*认定等级")
	private String allowanceGradeName;

	/**
	 * It has the same Swagger label as the grade name above, but it holds the grade's ID rather
	 * than a cell value.
	 */
	@ApiModelProperty("认定等级")
	@ExcelIgnore
	private Long allowanceGradeId;


	/**
	 * The amount is read as text, so nothing here checks that the cell holds a number.
	 */
	@ApiModelProperty("*认定金额")
	@ExcelProperty("*认定金额")
	private String allowanceAmount;


	@ApiModelProperty("审核意见")
	@ExcelProperty("*审核意见")
	private String batchApproveOpinion;

	@ApiModelProperty("审核结果")
	@ExcelProperty("*审核结果")
	private String batchApproveResult;

}
