/*
 * One sheet row of a grant list import; EasyExcel matches each column by its exact header text,
 * asterisk included.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金名单导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GrantStudentImportTemplate对象", description = "助学金名单导入")
public class GrantStudentImportTemplate extends ExcelTemplate {

	@ExcelProperty("*姓名")
	private String studentName;

	@ExcelProperty("*学号")
	private String studentNo;

	/**
	 * Kept as the raw cell text rather than a number.
	 */
	@ExcelProperty("*已发放金额")
	private String amountPaid;

	@ExcelProperty("备注")
	private String note;

	/**
	 * EasyExcel skips this field, so it stays null after a row is read.
	 */
	@ExcelIgnore
	private Long studentId;
}
