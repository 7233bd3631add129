/*
 * Binds each row of a student archive-borrowing sheet to one object through EasyExcel. Four of its
 * five columns have a leading asterisk in their titles, and the student and archive IDs are kept
 * out of the sheet. Lombok supplies the accessors, and equality includes the ExcelTemplate fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生档案借阅Excel模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArchivesReadTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;
	@ApiModelProperty(value = "借阅材料名称")
	@ExcelProperty("*借阅材料名称")
	private String archivesName;
	/**
	 * Held as text, so the cell is not parsed into a date.
	 */
	@ApiModelProperty(value = "借阅时间")
	@ExcelProperty("*借阅时间")
	private String readDate;
	@ApiModelProperty(value = "借阅人/单位")
	@ExcelProperty("*借阅人")
	private String readUser;
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;
	@ApiModelProperty(value = "学生档案ID")
	@ExcelIgnore
	private Long archivesId;

}
