/*
 * Spreadsheet row model for importing team staff. Only the staff-number header carries an
 * asterisk, the other seven columns are plain text, and userId and userType lie outside the sheet.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍信息导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TeamManagerTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学/工号")
	@ExcelProperty(value = "*学/工号")
	private String teacherNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "性别")
	@ExcelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "职务")
	@ExcelProperty(value = "职务")
	private String currentPosition;

	@ApiModelProperty(value = "工作类型")
	@ExcelProperty(value = "工作类型")
	private String jobType;

	/**
	 * Kept as text like the other columns, so no date parsing happens while the sheet is read.
	 */
	@ApiModelProperty(value = "开始从事学生工作时间")
	@ExcelProperty(value = "开始从事学生工作时间")
	private String empStuworkDate;

	@ApiModelProperty(value = "电话")
	@ExcelProperty(value = "电话")
	private String phone;

	@ApiModelProperty(value = "办公电话")
	@ExcelProperty(value = "办公电话")
	private String officeTel;

	/**
	 * These two fields are not sheet columns, and EasyExcel leaves them null on a row it has read.
	 */
	@ApiModelProperty(value = "用户id")
	@ExcelIgnore
	private Long userId;

	@ApiModelProperty(value = "用户类型")
	@ExcelIgnore
	private String userType;
}
