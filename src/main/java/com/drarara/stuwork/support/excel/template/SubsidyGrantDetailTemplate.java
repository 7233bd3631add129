/*
 * Row model for an EasyExcel sheet of subsidy grant records, one row per grant. Every value is a
 * String, so amounts and months arrive as raw cell text.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SubsidyGrantDetailTemplate extends ExcelTemplate {

	@ExcelProperty("*学号")
	private String studentNo;
	@ExcelProperty("姓名")
	private String studentName;
	@ExcelProperty("*发放项目")
	private String itemName;
	@ExcelProperty("*发放方式")
	private String grantMode;
	@ExcelProperty("*发放月份")
	private String grantMonth;
	@ExcelProperty("*应发金额")
	private String grantAmount;
	@ExcelProperty("*实发金额")
	private String actualGrantAmount;
	@ExcelProperty("*发放状态")
	private String grantStatus;
	@ExcelProperty("发放失败原因")
	private String grantFailReason;

	@ExcelIgnore
	@ExcelProperty("学生ID")
	private Long studentId;
}
