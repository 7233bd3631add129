/*
 * Row model for an EasyExcel tuition-reduction sheet, one row per student application. Text
 * columns carry the names, year, term and reason, while the @ExcelIgnore IDs at the end stay out
 * of the sheet and hold values that code sets. Lombok generates the accessors, and equality
 * includes the ExcelTemplate superclass fields.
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
public class TuitionTemplateV2 extends ExcelTemplate {

	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty("*学生姓名")
	private String studentName;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	/**
	 * 学费减免等级
	 */
	@ApiModelProperty(value = "学费减免等级")
	@ExcelProperty("学费减免等级")
	private String levelName;

	/**
	 * 学费减免比例/金额
	 */
	@ApiModelProperty(value = "学费减免比例/金额")
	@ExcelProperty("*学费减免比例/金额")
	private String amount;

	/**
	 * 申请学年
	 */
	@ApiModelProperty(value = "申请学年")
	@ExcelProperty("*申请学年")
	private String schoolYear;

	/**
	 * 申请学期
	 */
	@ApiModelProperty(value = "申请学期")
	@ExcelProperty("*申请学期")
	private String schoolTerm;

	/**
	 * 申请理由
	 */
	@ApiModelProperty(value = "申请理由")
	@ExcelProperty("申请理由")
	private String applyReason;


	/**
	 * 等级ID
	 */
	@ApiModelProperty(value = "等级ID")
	@ExcelIgnore
	private Long levelId;

	/**
	 * 申请批次ID
	 */
	@ApiModelProperty(value = "申请批次ID")
	@ExcelIgnore
	private Long batchId;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;
}
