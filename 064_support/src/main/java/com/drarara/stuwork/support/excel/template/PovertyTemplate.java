/*
 * Holds one row of a poverty-level spreadsheet import. EasyExcel fills each field from the column
 * whose header text matches its @ExcelProperty value exactly, asterisk included. Lombok adds
 * accessors, and equality that also counts the ExcelTemplate fields.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel导入解析类
 *
 * @ClassName PovertyTemplate
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PovertyTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty(value = ("*学生姓名"))
	private String studentName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = ("*学号"))
	private String studentNo;

	@ApiModelProperty(value = "认定等级")
	@ExcelProperty(value = ("*认定等级"))
	private String povertyLevel;

	@ApiModelProperty(value = "申请学年")
	@ExcelProperty(value = ("*申请学年"))
	private String schoolYear;

	/**
	 * Unlike the four columns above, this header has no leading asterisk, so the sheet's column
	 * title must be the plain text.
	 */
	@ApiModelProperty(value = "申请理由")
	@ExcelProperty(value = ("申请理由"))
	private String applyReason;

}
