/*
 * Row model for exporting honor types with EasyExcel, with one column per field headed by its
 * @ExcelProperty text. It has no @ColumnWidth, so the columns keep the library's default width.
 * Equality includes ExcelTemplate's fields.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 荣誉种类:ExportHonorTypeTemplate
 **/
@EqualsAndHashCode(callSuper = true)
@Data
public class ExportHonorTypeTemplate extends ExcelTemplate {
	@ApiModelProperty("荣誉名称")
	@ExcelProperty("荣誉名称")
	private String name;
	@ApiModelProperty("荣誉类型")
	@ExcelProperty("荣誉类型")
	private String honorType;
	@ApiModelProperty("荣誉级别")
	@ExcelProperty("荣誉级别")
	private String levelName;
	@ApiModelProperty("设立单位")
	@ExcelProperty("设立单位")
	private String unit;
	@ApiModelProperty("荣誉描述")
	@ExcelProperty("荣誉描述")
	private String description;
	/**
	 * This column and the two below hold yes/no answers as Strings, so they must be converted to
	 * display text before writing.
	 */
	@ApiModelProperty("是否允许学生申请")
	@ExcelProperty("是否允许学生申请")
	private String evaluateProcess;
	@ApiModelProperty("是否进行名额分配")
	@ExcelProperty("是否进行名额分配")
	private String isQuota;
	@ApiModelProperty("是否启用")
	@ExcelProperty("是否启用")
	private String isEnable;
}
