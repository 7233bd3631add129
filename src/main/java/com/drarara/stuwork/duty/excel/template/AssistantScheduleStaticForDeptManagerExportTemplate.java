/*
 * Describes one row of the department-manager Excel export of schedule statistics for each
 * counsellor. It matches the admin version, but has a campus column where that version has the
 * department.
 */
package com.drarara.stuwork.duty.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 辅导员排期统计excel模板bean
 *
 */
@Data
public class AssistantScheduleStaticForDeptManagerExportTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "辅导员")
	@ExcelProperty(value = "辅导员")
	@ColumnWidth(15)
	private String assistantName;

	@ApiModelProperty(value = "工号")
	@ExcelProperty(value = "工号")
	@ColumnWidth(15)
	private String account;

	/**
	 * Campus takes the place of the department column, with width 15 instead of 45.
	 */
	@ApiModelProperty(value = "校区")
	@ExcelProperty(value = "校区")
	@ColumnWidth(15)
	private String campus;

	/**
	 * The counts are kept as Strings, so they reach the sheet as text cells rather than numbers.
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
