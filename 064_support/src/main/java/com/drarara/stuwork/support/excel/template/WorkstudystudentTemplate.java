/*
 * Maps one row of a work-study student sheet through EasyExcel: each @ExcelProperty ties a text
 * field to its header, while studentId and postId have no column and so are never read from or
 * written to the sheet.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WorkstudystudentTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;

	/**
	 * Unit and post are given by name as text; the postId field below has no column of its own.
	 */
	@ApiModelProperty(value = "用人单位")
	@ExcelProperty("*用人单位")
	private String deptName;

	@ApiModelProperty(value = "岗位名称")
	@ExcelProperty("*岗位名称")
	private String postName;

	@ApiModelProperty(value = "学年")
	@ExcelProperty("*学年")
	private String schoolYear;

	@ApiModelProperty(value = "开户行")
	@ExcelProperty("*开户行")
	private String bankName;

	@ApiModelProperty(value = "校内住址")
	@ExcelProperty("校内住址")
	private String schoolAddress;

	@ApiModelProperty(value = "家庭年收入")
	@ExcelProperty("家庭年收入")
	private String alnnualIncome;

	@ApiModelProperty(value = "个人技能")
	@ExcelProperty("个人技能")
	private String studentSkill;

	@ApiModelProperty(value = "申请说明")
	@ExcelProperty("申请说明")
	private String applyExplain;

	/**
	 * On-duty status is kept as the cell's text rather than as a boolean.
	 */
	@ApiModelProperty(value = "是否在岗")
	@ExcelProperty("*是否在岗")
	private String studentState;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty(value = "岗位ID")
	@ExcelIgnore
	private Long postId;

}
