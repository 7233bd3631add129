/*
 * Describes one row of an Excel export of a counsellor's schedule, giving a date and a clock-in
 * status under the annotated headers.
 */
package com.drarara.stuwork.duty.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 辅导员排期详情excel模板bean
 *
 */
@Data
public class AssistantScheduleDetailExportTemplate extends ExcelTemplate {
	@ApiModelProperty(value = "日期")
	@ExcelProperty(value = "日期")
	private String scheduleDate;
	/**
	 * The status is held as text, so it is written to the sheet in whatever form the caller sets.
	 */
	@ApiModelProperty(value = "打卡情况")
	@ExcelProperty(value = "打卡情况")
	private String scheduleStatus;
}
