/*
 * Holds one row of a loan-disbursement import. The headers in @ExcelProperty bind sheet cells to
 * the String fields. studentId and loanId carry @ExcelIgnore, so reading never fills them and they
 * start as null. Lombok adds accessors, and equality covering the ExcelTemplate fields too.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导入解析类
 *
 * @ClassName StudentLoanMakeTemplate
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentLoanMakeTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "放款学年")
	@ExcelProperty(value = ("*放款学年"))
	private String schoolYear;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty(value = ("学生姓名"))
	private String studentName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = ("*学号"))
	private String studentNo;

	@ApiModelProperty(value = "贷款ID")
	@ExcelIgnore
	private Long loanId;

	@ApiModelProperty(value = "合同编号")
	@ExcelProperty("*合同编号")
	private String contractNumber;

	/**
	 * The amount is bound as a String, so the cell text is kept as read, with no numeric
	 * conversion here.
	 */
	@ApiModelProperty(value = "放款金额")
	@ExcelProperty("*放款金额")
	private String makeLoanAmount;

}
