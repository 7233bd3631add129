/*
 * Models one row of an insurance payment sheet for EasyExcel, mapping columns to fields by header
 * text; Lombok adds accessors and equality that includes inherited ExcelTemplate fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceStudentExportTemplate对象", description = "学工参保学生管理")
public class InsurancePayImportTemplate extends ExcelTemplate {


	@ExcelIgnore
	@ExcelProperty("学生ID")
	private String studentId;

	@ExcelIgnore
	@ExcelProperty("险种ID")
	private String insuranceTypeId;

	@ExcelProperty("学号")
	private String studentNo;


	@ExcelProperty("姓名")
	private String studentName;

	@ExcelProperty("险种名称")
	private String insuranceName;

	@ExcelProperty("参保年度")
	private String insuranceYear;

	/**
	 * The amount, status and time come in as the cell's raw text.
	 */
	@ExcelProperty("缴费金额")
	private String payAmount;

	@ExcelProperty("缴费状态")
	private String payStatus;

	@ExcelProperty(value = "缴费时间")
	private String payTime;

}
