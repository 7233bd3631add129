/*
 * Describes one row of the insurance import spreadsheet for EasyExcel: three columns map to the
 * sheet and a student ID is kept only on the object. Lombok generates accessors, and equality also
 * compares the inherited ExcelTemplate fields.
 */
package com.drarara.stuwork.insurance.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 保险导入模版对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SybxpaxImportTemplate extends ExcelTemplate {

	/**
	 * Column header text includes the leading asterisk, so sheet headers must match it exactly.
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	@ColumnWidth(15)
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	@ColumnWidth(15)
	private String studentName;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	/**
	 * Held as raw text, with no format check on this field.
	 */
	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "*学年")
	@ColumnWidth(17)
	private String insureSchoolYear;

}
