/*
 * Row model for reading national scholarship detail rows from an uploaded sheet, with every column
 * width 30. Headers starting with an asterisk appear to mark required columns.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ColumnWidth(30)
public class ImportDetailNationalTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String account;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String username;

	@ApiModelProperty(value = "评定学年")
	@ExcelProperty(value = "*评定学年")
	private String evaluateYear;

	/**
	 * ExcelIgnore keeps this field and rankId out of the sheet mapping. After a read, both stay
	 * null until code sets them.
	 */
	@ApiModelProperty(value = "奖学金类型ID")
	@ExcelProperty(value = "*奖学金类型ID")
	@ExcelIgnore
	private Long bonusTypeId;

	@ApiModelProperty(value = "奖学金金额")
	@ExcelProperty(value = "*奖学金金额")
	@ExcelIgnore
	private Long rankId;
}
