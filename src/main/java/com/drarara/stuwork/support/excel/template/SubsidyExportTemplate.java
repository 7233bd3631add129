/*
 * Write-side row model for exporting the grant list. Every field is a text column titled by its
 * @ExcelProperty, and the class-level @ColumnWidth(20) sets the width of each column. It holds
 * display names only, with no id fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金名单导出
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(20)
public class SubsidyExportTemplate extends ExcelTemplate {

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

	@ExcelProperty("资助项目")
	private String itemName;

	@ExcelProperty("资助等级")
	private String supportGrade;
}
