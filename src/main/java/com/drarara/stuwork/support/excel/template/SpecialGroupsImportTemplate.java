/*
 * Maps one row of a special-groups import sheet: EasyExcel fills each String field from the column
 * whose header text, asterisk included, matches the annotation value.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SpecialGroupsImportTemplate extends ExcelTemplate {
	@ExcelProperty("*学号")
	private String studentNo;
	@ExcelProperty("*姓名")
	private String studentName;
	@ExcelProperty("*特别群体类型")
	private String specialGroupsType;
	@ExcelProperty("*学年")
	private String schoolYear;
	/**
	 * Excluded from reading, so this id is never taken from the sheet and stays null until code
	 * sets it.
	 */
	@ExcelIgnore
	@ExcelProperty("学生ID")
	private Long studentId;
}
