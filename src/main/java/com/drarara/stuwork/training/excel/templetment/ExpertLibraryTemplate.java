/*
 * Describes one row of the expert library import spreadsheet for EasyExcel, binding each field to
 * the column whose header text is given in ExcelProperty. Every column is read as a String,
 * including the dates and the dictionary columns, so parsing and dictionary lookup have to happen
 * wherever the rows are consumed. The leading asterisk is part of the header text that must match.
 */
package com.drarara.stuwork.training.excel.templetment;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 专家库导入模板：表头带 * 的列不能为空，字典列填字典的显示值，日期按 yyyy/MM/dd 填写
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExpertLibraryTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty("*姓名")
	private String name;

	@ApiModelProperty(value = "性别")
	@ExcelProperty("*性别")
	private String sex;

	@ApiModelProperty(value = "身份证号")
	@ExcelProperty("*身份证号")
	private String idCard;

	@ApiModelProperty(value = "出生日期")
	@ExcelProperty("*出生日期")
	private String birthday;

	/**
	 * Despite the field name, this holds the politics dictionary's display text taken from the
	 * sheet, not the stored key.
	 */
	@ApiModelProperty(value = "政治面貌")
	@ExcelProperty("*政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "手机号")
	@ExcelProperty("*手机号")
	private String phoneNumber;

	@ApiModelProperty(value = "邮箱")
	@ExcelProperty("*邮箱")
	private String email;

	@ApiModelProperty(value = "邮寄地址")
	@ExcelProperty("*邮寄地址")
	private String mailingAddress;

	@ApiModelProperty(value = "邮政编码")
	@ExcelProperty("*邮政编码")
	private String postalCode;

	@ApiModelProperty(value = "参加工作日期")
	@ExcelProperty("*参加工作日期")
	private String workDate;

	@ApiModelProperty(value = "工作单位")
	@ExcelProperty("*工作单位")
	private String workUnit;

	@ApiModelProperty(value = "职务")
	@ExcelProperty("*职务")
	private String duty;

	@ApiModelProperty(value = "职称")
	@ExcelProperty("*职称")
	private String technical;

}
