/*
 * Describes one row of an insurance claim export, and each field is written under the column its
 * @ExcelProperty names. Amounts and the claim date are plain Strings, so cells carry whatever text
 * is set, without numeric or date formatting. Lombok generates the accessors, and equality
 * includes the ExcelTemplate fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceClaimExportTemplate对象", description = "保险理赔管理")
public class InsuranceClaimExportTemplate extends ExcelTemplate {

	/**
	 * No index is given, so EasyExcel places the columns in field declaration order, and moving a
	 * field reorders the exported sheet.
	 */
	@ExcelProperty(value = "学号")
	private String studentNo;
	@ExcelProperty(value = "姓名")
	private String studentName;
	@ExcelProperty(value = "身份证号")
	private String idCard;

	@ExcelProperty(value = "险种名称")
	private String insuranceName;

	@ExcelProperty(value = "参保年度")
	private String insuranceYear;
	@ExcelProperty(value = "院系")
	private String deptName;

	@ExcelProperty(value = "专业")
	private String majorName;

	@ExcelProperty(value = "班级")
	private String className;
	@ExcelProperty(value = "发生金额")
	private String incurredAmount;
	@ExcelProperty(value = "赔付金额")
	private String claimAmount;

	@ExcelProperty(value = "赔付日期")
	private String claimDate;

	@ExcelProperty(value = "赔付原因")
	private String claimReason;


}
