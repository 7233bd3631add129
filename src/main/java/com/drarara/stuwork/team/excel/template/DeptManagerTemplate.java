/*
 * Describes one row of a department-manager spreadsheet for EasyExcel. Headers marked with an
 * asterisk are bound by that exact text. The two ignored id fields are not read from any column.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class DeptManagerTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "教工号")
	@ExcelProperty(value = "*教工号")
	private String teacherNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "管理学院")
	@ExcelProperty(value = "*管理学院")
	private String deptName;

	@ApiModelProperty(value = "院系工作队伍类型")
	@ExcelProperty(value = "*院系工作队伍类型")
	private String teamIdentityName;

	@ApiModelProperty(value = "教师ID")
	@ExcelIgnore
	private Long teacherId;

	@ApiModelProperty(value = "院系ID")
	@ExcelIgnore
	private String deptIds;


}
