/*
 * Holds one spreadsheet row of discipline and punishment data for EasyExcel, binding each
 * annotated field to the column whose header matches its @ExcelProperty text, leading asterisk
 * included, with the Swagger label describing the same field.
 */
package com.drarara.stuwork.discipline.excel.templetment;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class DisciplineTemplate extends ExcelTemplate {
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;
	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;
	/**
	 * 违纪年度
	 */
	@ApiModelProperty(value = "违纪年度")
	@ExcelProperty(value = "*违纪年度")
	private String disciplineYear;
	/**
	 * 违纪日期
	 */
	@ApiModelProperty(value = "违纪日期")
	@ExcelProperty(value = "*违纪日期")
	private String disciplineDay;
	/**
	 * 违纪类别
	 */
	@ApiModelProperty(value = "违纪类别")
	@ExcelProperty(value = "*违纪类别")
	private String disciplineType;
	/**
	 * 处分日期
	 */
	@ApiModelProperty(value = "处分日期")
	@ExcelProperty(value = "*处分日期")
	private String punishmentDay;
	/**
	 * 处分名称
	 */
	@ApiModelProperty(value = "处分名称")
	@ExcelProperty(value = "*处分名称")
	private String punishmentName;
	/**
	 * 处分期限
	 */
	@ApiModelProperty(value = "处分期限")
	@ExcelProperty(value = "*处分期限")
	private String punishmentPeriod;
	/**
	 * 处分状态
	 */
	@ApiModelProperty(value = "处分状态")
	@ExcelProperty(value = "*处分状态")
	private String isTerminate;
	/**
	 * 处分文号
	 */
	@ApiModelProperty(value = "处分文号")
	@ExcelProperty(value = "*处分文号")
	private String punishmentNumber;

}
