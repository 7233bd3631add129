/*
 * Describes one row of a medical insurance approval import sheet with name, ID card and year
 * columns; header texts, asterisk included, must match the sheet exactly.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导入_医疗保险审批
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicalApproveImportTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	@ExcelProperty(value = "*姓名")
	private String studentName;

	@ExcelProperty(value = "*身份证号")
	private String idCard;

	@ExcelProperty(value = "*自然年度")
	private String schoolYear;

	@ExcelIgnore
	private Long id;

	@ExcelIgnore
	private Long studentId;
}
