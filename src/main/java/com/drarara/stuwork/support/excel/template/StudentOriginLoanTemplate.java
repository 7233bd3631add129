/*
 * Describes one row of a student origin loan spreadsheet import for EasyExcel, with each annotated
 * field bound to the column whose header text matches. Besides the contract, amount and repayment
 * columns, it carries province and county funding-centre names as text. studentId has no column,
 * so it stays null after a read. Equality includes the inherited template fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 生源地贷款excel 数据导入模板
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentOriginLoanTemplate extends ExcelTemplate {

	/**
	 * The field name matches the campus loan template, but the column header here is *学年, not
	 * *签约年度. A sheet made for one template therefore will not fill this field in the other.
	 */
	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "*学年")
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
	 * 省资助中心
	 */
	@ApiModelProperty(value = "省资助中心")
	@ExcelProperty(value = "*省资助中心")
	private String provinceFundingCenter;

	/**
	 * 县资助中心
	 */
	@ApiModelProperty(value = "县资助中心")
	@ExcelProperty(value = "*县资助中心")
	private String countyFundingCenter;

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
