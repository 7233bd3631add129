/*
 * Spreadsheet row model for class assignments, with four required text columns and two ids that
 * sit outside the sheet.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级带班导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassManagerTemplate extends ExcelTemplate {

	/**
	 * The asterisk is part of the header string itself, so a sheet header must carry it to match
	 * this column.
	 */
	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "*班级")
	private String className;

	@ApiModelProperty(value = "带班人员工号")
	@ExcelProperty(value = "*带班人员工号")
	private String teacherNo;

	@ApiModelProperty(value = "带班角色（教师/学生）")
	@ExcelProperty(value = "*带班角色")
	private String role;

	@ApiModelProperty(value = "带班类型（辅导员带班/班主任带班）")
	@ExcelProperty(value = "*带班类型")
	private String type;

	/**
	 * EasyExcel neither reads nor writes these ids, so they are null on a freshly read row.
	 */
	@ApiModelProperty(value = "班级ID")
	@ExcelIgnore
	private Long classId;

	@ApiModelProperty(value = "带班人员ID")
	@ExcelIgnore
	private Long userId;
}
