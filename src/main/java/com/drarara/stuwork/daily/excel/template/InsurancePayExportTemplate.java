/*
 * Describes one exported payment row; EasyExcel writes each field under the header text in its
 * @ExcelProperty, in declaration order since no index is set.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导出_保险缴费
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InsurancePayExportTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	@ExcelProperty(value = "学号")
	private String studentNo;

	@ExcelProperty(value = "姓名")
	private String studentName;

	@ExcelProperty(value = "身份证号")
	private String idCard;

	@ExcelProperty(value = "院系")
	private String deptName;

	@ExcelProperty(value = "专业")
	private String majorName;

	@ExcelProperty(value = "班级")
	private String className;

	@ExcelProperty(value = "险种")
	private String insuranceName;

	@ExcelProperty(value = "参保年度")
	private String insuranceYear;

	/**
	 * Amount and time are Strings, so they are written as text cells and must be formatted before
	 * they are set.
	 */
	@ExcelProperty(value = "缴费金额")
	private String payAmount;

	@ExcelProperty(value = "缴费时间")
	private String payTime;

	@ExcelProperty(value = "缴费状态")
	private String payStatus;
}
