/*
 * Describes one row of the class manager export sheet, binding each field through ExcelProperty to
 * the column header named in its annotation; Lombok generates accessors, and equality also
 * compares the inherited ExcelTemplate fields.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导出模板数据类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassManagerExportTemplate extends ExcelTemplate {
	@ExcelProperty("班级")
	private String className;
	@ExcelProperty("年级")
	private String grade;
	@ExcelProperty("专业")
	private String majorName;
	@ExcelProperty("院系")
	private String deptName;
	@ExcelProperty("辅导员信息")
	private String tutorName;
	@ExcelProperty("班主任信息")
	private String headmasterName;
}
