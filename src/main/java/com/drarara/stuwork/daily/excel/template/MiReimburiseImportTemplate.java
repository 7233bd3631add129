/*
 * Row model for importing medical insurance reimbursement records with EasyExcel, which binds each
 * field to the sheet column whose header text matches its ExcelProperty value.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MiReimburseImportTemplate对象", description = "医保报销导入")
public class MiReimburiseImportTemplate extends ExcelTemplate {

	/**
	 * The leading asterisk is part of the header text, so the sheet header must include it for the
	 * column to bind.
	 */
	@ExcelProperty("*姓名")
	private String personName;

	@ExcelProperty("学号")
	private String studentNo;

	@ExcelProperty("*身份证号")
	private String idCard;

	@ExcelProperty("*报销年度")
	private String reimburseYear;
	@ExcelProperty("*当前年度剩余报销额度")
	private BigDecimal remainReimburse;

	/**
	 * Amount columns are BigDecimal, so their cells must parse as numbers, while the ratio stays a
	 * String.
	 */
	@ExcelProperty("诊费金额")
	private BigDecimal consultationAmount;

	@ExcelProperty("*当前年度报销比例")
	private String reimburseRadio;

	@ExcelProperty("*统筹报销金额")
	private BigDecimal overallReimburseAmount;

	@ExcelProperty("*个人应付金额")
	private BigDecimal personPayAmount;


	/**
	 * Ignored by EasyExcel, so these stay null after a read until code sets them.
	 */
	@ExcelIgnore
	private Long personId;

	@ExcelIgnore
	private String reimburseType;

}
