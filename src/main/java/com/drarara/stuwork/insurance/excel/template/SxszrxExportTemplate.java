/*
 * Describes one row of an Excel export of insurance records that carry internship details. Each
 * field becomes a column whose header is the @ExcelProperty text and whose width comes from
 * @ColumnWidth. Because no index is given, columns follow the order in which the fields are
 * declared. Every value is a String, so dates and amounts appear exactly as the caller formats
 * them. Lombok generates the accessors, and equality also compares the fields inherited from
 * ExcelTemplate.
 */
package com.drarara.stuwork.insurance.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SxszrxExportTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "参保状态")
	@ExcelProperty("参保状态")
	@ColumnWidth(15)
	private String status;
	@ApiModelProperty(value = "学号")
	@ExcelProperty("学号")
	@ColumnWidth(15)
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	@ColumnWidth(15)
	private String studentName;
	/**
	 * Held as a String, the ID number is written as a text cell rather than as a number that a
	 * spreadsheet could round.
	 */
	@ApiModelProperty(value = "身份证号")
	@ExcelProperty("身份证号")
	@ColumnWidth(22)
	private String studentIDCard;
	@ApiModelProperty(value = "班级")
	@ExcelProperty("班级")
	@ColumnWidth(25)
	private String studentClass;
	@ApiModelProperty(value = "学年")
	@ExcelProperty("学年")
	@ColumnWidth(17)
	private String insureSchoolYear;
	@ApiModelProperty(value = "实习单位")
	@ExcelProperty("实习单位")
	@ColumnWidth(28)
	private String internUnit;
	@ApiModelProperty(value = "实习开始时间")
	@ExcelProperty("实习开始时间")
	@ColumnWidth(16)
	private String internStartTime;
	@ApiModelProperty(value = "实习结束时间")
	@ExcelProperty("实习结束时间")
	@ColumnWidth(16)
	private String internEndTime;
	@ApiModelProperty(value = "参保金额")
	@ExcelProperty("参保金额")
	@ColumnWidth(12)
	private String insureAmount;
	@ApiModelProperty(value = "参保开始时间")
	@ExcelProperty("参保开始时间")
	@ColumnWidth(16)
	private String insureStartTime;
	@ApiModelProperty(value = "参保结束时间")
	@ExcelProperty("参保结束时间")
	@ColumnWidth(16)
	private String insureEndTime;
	@ApiModelProperty(value = "备注")
	@ExcelProperty("备注")
	@ColumnWidth(26)
	private String remark;

}
