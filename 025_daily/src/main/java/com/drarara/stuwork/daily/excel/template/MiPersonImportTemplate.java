/*
 * Reads one row of a personnel-list spreadsheet through EasyExcel, where each annotated field is
 * bound to the column whose header matches its text. Every column value arrives as a String.
 * Parsing and checking those values, for example the amount or the year, is left to the caller.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 医保名单导入模板实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MiPersonImportTemplate对象", description = "医保名单导入")
public class MiPersonImportTemplate extends ExcelTemplate{
	/**
	 * 人员姓名
	 */
	@ExcelProperty("*姓名")
	private String personName;

	/**
	 * 学号
	 */
	@ExcelProperty("学号")
	private String studentNo;

	/**
	 * 身份证号码
	 */
	@ExcelProperty("*身份证号")
	private String idCard;

	/**
	 * 参保年度
	 */
	@ExcelProperty("*参保年度")
	private String insuredYear;

	/**
	 * 缴费金额
	 */
	@ExcelProperty("*缴费金额")
	private String paidAcount;

	/**
	 * 缴费时间
	 */
	@ExcelProperty("缴费时间")
	private String paidTime;

	/**
	 * 是否低保标识
	 */
	@ExcelProperty("*是否低保")
	private String isMinimum;

	/**
	 * 低保账号
	 */
	@ExcelProperty("低保账号")
	private String minimumNo;

	/**
	 * 联系电话
	 */
	@ExcelProperty("*联系电话")
	private String telNumber;

	/**
	 * This field and the four ignored fields below are kept out of the column mapping. After a row
	 * is read they stay null until other code sets them.
	 */
	@ExcelIgnore
	private Long studentId;

	@ExcelIgnore
	private Long batchId;

	@ExcelIgnore
	private Long id;

	@ExcelIgnore
	private String bankName;

	@ExcelIgnore
	private String bankNumber;
}
