/*
 * Maps rows of a scholarship student import sheet onto a bean. EasyExcel matches only the five
 * header-labelled fields by their exact header text. Lombok adds accessors and an equals/hashCode
 * that also uses the inherited ExcelTemplate state. Every other field carries @ExcelIgnore, so it
 * stays null after reading until code sets it.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 奖学金学生列表导入模板
 */
@ColumnWidth(30)
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportDetailTemplate extends ExcelTemplate {
	/**
	 * The header text must match the sheet exactly, including the leading asterisk.
	 */
	@ApiModelProperty("学号")
	@ExcelProperty(value = "*学号")
	private String account;

	@ApiModelProperty("姓名")
	@ExcelProperty(value = "*姓名")
	private String username;

	@ApiModelProperty("评定学年")
	@ExcelProperty("*评定学年")
	private String evaluateYear;

	@ApiModelProperty("奖学金名称")
	@ExcelProperty(value = "*奖学金名称")
	private String typeName;

	/**
	 * Unlike the four columns above, this header has no asterisk.
	 */
	@ApiModelProperty("奖学金等级")
	@ExcelProperty("奖学金等级")
	private String rankName;

	@ApiModelProperty("奖学金类型ID")
	@ExcelProperty("奖学金类型ID")
	@ExcelIgnore
	private Long bonusTypeId;

	@ApiModelProperty("奖学金等级ID")
	@ExcelProperty("奖学金等级ID")
	@ExcelIgnore
	private Long bonusRankId;

	@ApiModelProperty("部门ID")
	@ExcelProperty("部门ID")
	@ExcelIgnore
	private Long deptId;

	@ApiModelProperty("专业ID")
	@ExcelProperty("专业ID")
	@ExcelIgnore
	private Long majorId;

	@ApiModelProperty("班级ID")
	@ExcelProperty("班级ID")
	@ExcelIgnore
	private Long classId;

	@ApiModelProperty("年级")
	@ExcelProperty("年级")
	@ExcelIgnore
	private Integer gradeId;

	@ApiModelProperty("身份证号")
	@ExcelIgnore
	private String idCard;

	@ApiModelProperty("银行卡号")
	@ExcelIgnore
	private String bankNumber;

	@ApiModelProperty("开户行")
	@ExcelIgnore
	private String bank;
}
