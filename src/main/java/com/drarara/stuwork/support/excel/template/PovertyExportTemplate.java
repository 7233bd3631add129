/*
 * Defines one row of a poverty-level export sheet: EasyExcel writes each String field as a column
 * under its Chinese header, and Lombok generates accessors plus an equals/hashCode that also
 * compares the ExcelTemplate parent's fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PovertyExportTemplate extends ExcelTemplate {
	@ExcelProperty("学年")
	private String schoolYear;
	@ExcelProperty("批次")
	private String batchName;
	@ExcelProperty("姓名")
	private String studentName;
	@ExcelProperty("学院")
	private String deptName;
	@ExcelProperty("专业")
	private String majorName;
	@ExcelProperty("班级")
	private String className;
	@ExcelProperty("困难等级")
	private String povertyLevel;
}
