/*
 * Import row model that binds a sheet's staff-number and name columns by header text.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NucleicSignLimitTeacherTemplate对象", description = "核算签到码扫码限制老师")
public class NucleicSignLimitTeacherTemplate extends ExcelTemplate {

	/**
	 * One column accepts either a student number or a staff number.
	 */
	@ExcelProperty("*学号/教工号")
	private String teacherNo;

	/**
	 * 姓名
	 */
	@ExcelProperty("姓名")
	private String teacherName;

}
