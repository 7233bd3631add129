/*
 * Describes one row of an Excel export of clock-in problems for each day and department. EasyExcel
 * takes each field's header from @ExcelProperty and its width from @ColumnWidth.
 */
package com.drarara.stuwork.duty.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 辅导员未打卡,逾期打卡excel模板bean
 *
 */
@Data
public class AssistantNotificationForAdminExportTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "日期")
	@ExcelProperty(value = "日期")
	@ColumnWidth(15)
	private String scheduleDate;
	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "学院")
	@ColumnWidth(45)
	private String deptName;
	/**
	 * This field is a single String for each row, so several teachers on the same day and
	 * department must be joined into one cell.
	 */
	@ApiModelProperty(value = "未签到")
	@ExcelProperty(value = "未签到")
	@ColumnWidth(25)
	private String notClockTeachers;
	@ApiModelProperty(value = "未按时签到")
	@ExcelProperty(value = "未按时签到")
	@ColumnWidth(25)
	private String clockNotOnTimeTeachers;

}
