/*
 * Row model for an EasyExcel export of per-college insurance enrollment statistics, one instance
 * per sheet row, with Lombok equality that also compares the ExcelTemplate parent's fields.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MiPersonStatisticExportTemplate extends ExcelTemplate {


	/**
	 * Columns are placed by explicit index starting at 1; this class assigns nothing to index 0.
	 */
	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "学院", index = 1)
	private String deptName;

	@ApiModelProperty(value = "参保年度")
	@ExcelProperty(value = "参保年度", index = 2)
	private String insuredYear;

	@ApiModelProperty(value = "总人数")
	@ExcelProperty(value = "总人数", index = 3)
	private String deptNum;

	/**
	 * Counts and the rate are held as Strings, so they are written as text cells and any
	 * formatting must be applied before setting them.
	 */
	@ApiModelProperty(value = "参保人数")
	@ExcelProperty(value = "参保人数", index = 4)
	private String insuredNum;

	@ApiModelProperty(value = "未参保人数")
	@ExcelProperty(value = "未参保人数", index = 5)
	private String noInsuredNum;

	@ApiModelProperty(value = "参保率")
	@ExcelProperty(value = "参保率", index = 6)
	private String insuredRate;


}
