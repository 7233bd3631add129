/*
 * Models one row of a compensation-record import sheet for EasyExcel, matching each @ExcelProperty
 * field to the column with the same header text. Every cell, amounts and counts included, is read
 * as a String, and batchId and studentId have no column, so they stay null after a read.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description： 导入补偿记录信息模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CompensateRecordTemplate extends ExcelTemplate {

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty("姓名")
	@ExcelProperty("*姓名")
	private String studentName;

	@ApiModelProperty("联系电话")
	@ExcelProperty("*联系电话")
	private String phone;

	@ApiModelProperty("申请批次")
	@ExcelProperty("*申请批次")
	private String batchName;

	@ApiModelProperty("资助年次")
	@ExcelProperty("*资助年次")
	private String compensateCount;

	@ApiModelProperty("资助类型")
	@ExcelProperty("*资助类型")
	private String compensateType;

	@ApiModelProperty("应发总金额")
	@ExcelProperty("*应发总金额")
	private String amount;

	@ExcelProperty("*本次发放金额")
	private String actualAmount;

	@ApiModelProperty("工作地点")
	@ExcelProperty("*工作地点")
	private String workPlace;

	@ApiModelProperty("地址详情")
	@ExcelProperty("*地址详情")
	private String detailedPlace;

	@ApiModelProperty("工作岗位")
	@ExcelProperty("*工作岗位")
	private String job;

	/**
	 * The label describes 1 as submitted and 2 as not submitted, but the field keeps the raw cell
	 * text, and nothing here maps or checks it.
	 */
	@ApiModelProperty("在岗证明（是否提交，1：已提交，2：未提交）")
	@ExcelProperty("*在岗证明")
	private String isSubmit;

	@ApiModelProperty("批次ID")
	@ExcelIgnore
	private Long batchId;

	@ApiModelProperty("学生ID")
	@ExcelIgnore
	private Long studentId;

}
