/*
 * Models one row of an insurance claim sheet for EasyExcel, mapping each non-ignored field to the
 * column whose header equals its @ExcelProperty text; Lombok adds accessors and equality that also
 * compares inherited ExcelTemplate fields.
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
public class InsuranceClaimImportTemplate extends ExcelTemplate {


	@ExcelIgnore
	@ExcelProperty("学生ID")
	private String studentId;

	@ExcelIgnore
	@ExcelProperty("批次ID")
	private String batchId;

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
	 * The amounts and the date are kept as the cell's text, unparsed.
	 */
	@ExcelProperty("发生金额")
	private String incurredAmount;

	@ExcelProperty("赔付金额")
	private String claimAmount;

	@ExcelProperty("赔付日期")
	private String claimDate;

	@ExcelProperty(value = "赔付原因")
	private String claimReason;

}
