/*
 * Holds one row of the party-joining import sheet. Each field marked ExcelProperty is read from
 * the column whose header matches its text exactly.
 */
package com.drarara.stuwork.league.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 入党导入模板的实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class JoinPartyTemplate extends ExcelTemplate {

	/**
	 * Not read from the sheet and left for later code to fill.
	 */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	private String studentName;

	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "*学年")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	@ExcelProperty(value = "*学期")
	private String schoolTerm;

	/**
	 * The five stage dates are plain strings, so reading the sheet parses no dates.
	 */
	@ApiModelProperty(value = "入党申请提交日期")
	@ExcelProperty(value = "入党申请提交日期")
	private String joinDay_1;
	
	@ApiModelProperty(value = "确定积极分子日期")
	@ExcelProperty(value = "确定积极分子日期")
	private String joinDay_2;
	
	@ApiModelProperty(value = "发展对象确定日期")
	@ExcelProperty(value = "发展对象确定日期")
	private String joinDay_3;
	
	@ApiModelProperty(value = "预备党员确定日期")
	@ExcelProperty(value = "预备党员确定日期")
	private String joinDay_4;
	
	@ApiModelProperty(value = "党员转正日期")
	@ExcelProperty(value = "党员转正日期")
	private String joinDay_5;
}
