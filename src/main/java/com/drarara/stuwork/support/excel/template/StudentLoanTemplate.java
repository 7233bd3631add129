/*
 * Describes one row of a student loan spreadsheet import for EasyExcel, with each annotated field
 * bound to the column whose header text matches. Every header begins with an asterisk. studentId
 * has no column, so it stays null after a read. Equality also compares the inherited template
 * fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生贷款excel 数据导入模板
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentLoanTemplate extends ExcelTemplate {
	/**
	 * Like every field here, this is read as plain text from the column headed *签约年度, so the
	 * reader does no year or number conversion. Changing the header string stops existing sheets
	 * from matching.
	 */
	@ApiModelProperty(value = "签约年度")
	@ExcelProperty(value = "*签约年度")
	private String signYear;
	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty(value = "*学生姓名")
	private String studentName;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;

	/**
	 * 合同编号
	 */
	@ApiModelProperty(value = "合同编号")
	@ExcelProperty(value = "*合同编号")
	private String contractNumber;

	/**
	 * 合同金额
	 */
	@ApiModelProperty(value = "合同金额")
	@ExcelProperty(value = "*合同金额")
	private String contractAmount;

	/**
	 * 计划进入还款期时间
	 */
	@ApiModelProperty(value = "计划进入还款期时间")
	@ExcelProperty(value = "*计划进入还款期时间")
	private String planRepaymentDay;

}
