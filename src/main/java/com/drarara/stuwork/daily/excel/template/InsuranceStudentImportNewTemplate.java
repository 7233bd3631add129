/*
 * Describes one spreadsheet row of a student insurance import for EasyExcel: each field without
 * ExcelIgnore is bound to a column through its header text, and the reader fills one instance per
 * data row. Lombok generates the accessors and equality.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * equals and hashCode also compare the state inherited from ExcelTemplate, so rows with identical
 * columns can still differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceStudentExportTemplate对象", description = "学工参保学生管理")
public class InsuranceStudentImportNewTemplate extends ExcelTemplate {

	/**
	 * ExcelIgnore takes precedence over ExcelProperty, so this ID field and the five below it are
	 * never bound to a column and stay null after reading unless set in code.
	 */
	@ExcelIgnore
	@ExcelProperty("学生ID")
	private Long studentId;

	@ExcelIgnore
	@ExcelProperty("批次ID")
	private Long batchId;

	@ExcelIgnore
	@ExcelProperty("险种ID")
	private Long insuranceTypeId;

	@ExcelIgnore
	@ExcelProperty("省份ID")
	private String provinceId;

	@ExcelIgnore
	@ExcelProperty("地市ID")
	private String cityId;

	@ExcelIgnore
	@ExcelProperty("国际所在地区")
	private String internationalLocation;

	/**
	 * The leading asterisk is part of the header text this column is matched by.
	 */
	@ExcelProperty("*学号")
	private String studentNo;

	@ExcelProperty("*姓名")
	private String studentName;

	@ExcelProperty("*证件类型")
	private String idType;

	@ExcelProperty("*证件号")
	private String idCard;

	/**
	 * Dates and times in this template are held as plain String values.
	 */
	@ExcelProperty("证件有效期")
	private String idValidity;

	@ExcelProperty("*原户籍地")
	private String origiAddr;

	@ExcelProperty("出生日期")
	private String birthday;

	@ExcelProperty("*国籍")
	private String nationalityCustom;

	@ExcelProperty("民族")
	private String nation;

	@ExcelProperty("总分校编码")
	private String mainBranchCode;

	@ExcelProperty("*入学日期")
	private String enrollDate;

	@ExcelProperty("*学生状态")
	private String studentStatusCustom;

	@ExcelProperty("联系地址")
	private String contactAddr;

	@ExcelProperty("联系邮编")
	private String contactZipCode;

	@ExcelProperty("联系电话")
	private String contactPhone;

	@ExcelProperty("*参保意愿")
	private String insuranceStatus;

	@ExcelProperty("*险种名称")
	private String insuranceName;

	@ExcelProperty("*参保年度")
	private String insuranceYear;

	@ExcelProperty("*缴费状态")
	private String payStatus;

	@ExcelProperty("缴费时间")
	private String payTime;

}
