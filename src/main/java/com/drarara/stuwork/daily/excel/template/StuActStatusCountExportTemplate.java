/*
 * One row of a per-department count export: a department name and its number of students.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导出_学生实际在校状态统计
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StuActStatusCountExportTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	@ExcelProperty(value = "院系")
	private String deptName;

	/**
	 * The count is a String, so the cell is written as text.
	 */
	@ExcelProperty(value = "人数")
	private String countDept;
}
