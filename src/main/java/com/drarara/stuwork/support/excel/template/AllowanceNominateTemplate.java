/*
 * Row model that EasyExcel reads for hardship allowance nominations across item types. Student
 * number, name, batch, item, grade name and amount map to columns, and school year carries
 * @ExcelIgnore and is left out. Each name column is paired with a Long id field that has no column
 * and stays null after reading.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助提名导入模板(读取用,含各类项目的全部列)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AllowanceNominateTemplate extends ExcelTemplate {

	@ApiModelProperty("学年")
	@ExcelProperty("*学年")
	@ExcelIgnore
	private String schoolYear;

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty("姓名")
	@ExcelProperty("姓名")
	private String studentName;

	@ApiModelProperty("学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty("困难补助批次")
	@ExcelProperty("*批次")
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

	@ApiModelProperty("认定等级ID")
	@ExcelIgnore
	private Long allowanceGradeId;

	/**
	 * Kept as text rather than a number, so any parsing of the amount happens after the sheet is
	 * read.
	 */
	@ApiModelProperty("认定金额")
	@ExcelProperty("*认定金额")
	private String allowanceAmount;
}
