/*
 * Reads one row of an import sheet listing students by number and name; the header text, asterisk
 * included, must match the sheet.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导入_核酸签到码限制学生
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NucleicSignLimitStudentTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	@ExcelProperty(value = "*学号")
	private String studentNo;

	@ExcelProperty(value = "姓名")
	private String studentName;
}
