/*
 * Describes one row of the admin Excel export of schedule statistics for each counsellor. A row
 * holds identity, department, days scheduled, and counts of on-time, missed and late clock-ins.
 * Headers and widths come from the EasyExcel annotations.
 */
package com.drarara.stuwork.duty.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 辅导员排期统计excel模板bean
 */
@Data
public class AssistantScheduleStaticForAdminExportTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "辅导员")
	@ExcelProperty(value = "辅导员")
	@ColumnWidth(15)
	private String assistantName;

	@ApiModelProperty(value = "工号")
	@ExcelProperty(value = "工号")
	@ColumnWidth(15)
	private String account;

	/**
	 * Department names get a column 45 wide, wider than the other columns at 15 or 18.
	 */
	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "学院")
	@ColumnWidth(45)
	private String deptName;

	/**
	 * The counts are Strings, so numbers must be turned into text before they are set.
	 */
	@ApiModelProperty(value = "排班天数")
	@ExcelProperty(value = "排班天数")
	@ColumnWidth(18)
	private String scheduleCount;

	@ApiModelProperty(value = "正常签到次数")
	@ExcelProperty(value = "正常签到次数")
	@ColumnWidth(18)
	private String clockOnTimeCount;

	@ApiModelProperty(value = "未签到次数")
	@ExcelProperty(value = "未签到次数")
	@ColumnWidth(18)
	private String notClockCount;

	@ApiModelProperty(value = "未按时签到次数")
	@ExcelProperty(value = "未按时签到次数")
	@ColumnWidth(18)
	private String clockNotOnTimeCount;

}
