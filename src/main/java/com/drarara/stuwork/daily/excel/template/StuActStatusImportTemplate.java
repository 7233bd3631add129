/*
 * Reads one row of the actual-status import: student number, name and status, with headers matched
 * asterisk included.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导入_学生实际在校状态
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StuActStatusImportTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	@ExcelProperty(value = "*学号")
	private String studentNo;

	@ExcelProperty(value = "*姓名")
	private String studentName;

	@ExcelProperty(value = "*实际在校状态")
	private String actStatus;

	/**
	 * id and studentId are ignored by Excel and exist only on the object.
	 */
	@ExcelIgnore
	private Long id;

	@ExcelIgnore
	private Long studentId;
}
