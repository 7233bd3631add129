/*
 * Maps one row of a sheet listing students by number for a team honor, with name, politics code
 * and status kept out of the sheet for code to fill.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 集体荣誉关联学生导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(30)
public class ProcessTeamHonorStudentTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "*学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;

	@ApiModelProperty(value = "学生状态，0：不存在；1：存在")
	@ExcelProperty(value = "学生状态，0：不存在；1：存在")
	@ExcelIgnore
	private String studentStatus = "1";

	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty(value = "学生姓名")
	@ExcelIgnore
	private String studentName;

	@ApiModelProperty(value = "政治面貌")
	@ExcelProperty(value = "政治面貌")
	@ExcelIgnore
	private String politicsCode;
}
