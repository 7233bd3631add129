/*
 * Row model for exporting scholarship type definitions with EasyExcel, one column per field that
 * is not ignored. The class-level ColumnWidth sets every generated column to width 20.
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
 * With callSuper false, equals and hashCode use only the fields declared here, so rows that differ
 * only in inherited ExcelTemplate state compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ColumnWidth(20)
public class ExportTypeTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "奖学金名称")
	@ExcelProperty("奖学金名称")
	private String name;

	@ApiModelProperty(value = "奖学金级别")
	@ExcelProperty("奖学金级别")
	private String levelName;

	@ApiModelProperty(value = "奖学金等级")
	@ExcelProperty("奖学金等级")
	private String rank;

	@ApiModelProperty(value = "设立单位")
	@ExcelProperty("设立单位")
	private String unit;

	@ApiModelProperty(value = "资金来源")
	@ExcelProperty("资金来源")
	private String source;

	@ApiModelProperty(value = "奖学金描述")
	@ExcelProperty("奖学金描述")
	private String description;

	@ApiModelProperty(value = "测评流程")
	@ExcelProperty("测评流程")
	private String evaluateProcess;

	/**
	 * Yes/no flags here and in isEnable are plain Strings, so the cell shows whatever text the
	 * caller sets.
	 */
	@ApiModelProperty(value = "是否进行名额分配")
	@ExcelProperty("是否进行名额分配")
	private String isQuota;

	/**
	 * ExcelIgnore removes this field from the sheet, so its ExcelProperty header is never written.
	 */
	@ApiModelProperty(value = "申请条件")
	@ExcelProperty("申请条件")
	@ExcelIgnore
	private String qualifications;

	@ApiModelProperty(value = "是否启用")
	@ExcelProperty("是否启用")
	private String isEnable;
}
