/*
 * Row model for exporting honor batches to Excel, where each @ExcelProperty text becomes a column
 * header.
 */
package com.drarara.stuwork.honor.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉称号批次导出
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ExportHonorBatchTemplate extends ExcelTemplate {
	@ApiModelProperty("批次名称")
	@ExcelProperty("批次名称")
	private String batchName;
	@ApiModelProperty("评定学年")
	@ExcelProperty("评定学年")
	private String schoolYear;
	@ApiModelProperty("荣誉称号")
	@ExcelProperty("荣誉称号")
	private String typeNames;
	@ApiModelProperty("申请开始时间")
	@ExcelProperty("申请开始时间")
	private String startTime;
	@ApiModelProperty("申请结束时间")
	@ExcelProperty("申请结束时间")
	private String endTime;
	/**
	 * Every field is a String, so dates and the enable flag have to be turned into display text
	 * before a row is filled.
	 */
	@ApiModelProperty("是否启用")
	@ExcelProperty("是否启用")
	private String isEnable;
}
