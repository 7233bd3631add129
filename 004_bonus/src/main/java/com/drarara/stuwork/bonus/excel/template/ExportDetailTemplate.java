/*
 * Row model for exporting one student's scholarship award record with EasyExcel. Each field
 * becomes one column headed by its ExcelProperty text, and its ApiModelProperty text describes the
 * same field in the Swagger docs.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates getters, setters and toString, and callSuper makes equals and hashCode also
 * compare the fields inherited from ExcelTemplate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportDetailTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学号")
	@ExcelProperty("学号")
	private String account;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String username;

	@ApiModelProperty(value = "学院")
	@ExcelProperty("学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	@ExcelProperty("专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	@ExcelProperty("年级")
	private String grade;

	@ApiModelProperty(value = "班级")
	@ExcelProperty("班级")
	private String className;

	@ApiModelProperty(value = "身份证号")
	@ExcelProperty("身份证号")
	private String idCard;

	@ApiModelProperty(value = "银行卡号")
	@ExcelProperty("银行卡号")
	private String bankNumber;

	@ApiModelProperty(value = "评定学年")
	@ExcelProperty("评定学年")
	private String evaluateYear;

	@ApiModelProperty(value = "奖学金名称")
	@ExcelProperty("奖学金名称")
	private String typeName;

	@ApiModelProperty(value = "等级")
	@ExcelProperty("等级")
	private String rankName;

	/**
	 * Kept as a String, so the amount is written as a text cell rather than a number.
	 */
	@ApiModelProperty(value = "金额")
	@ExcelProperty("金额")
	private String money;

	@ApiModelProperty(value = "审核状态")
	@ExcelProperty("审核状态")
	private String applyStatus;

}
