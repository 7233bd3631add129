/*
 * Holds the parameters shared by batch scheduling requests: target year and month, department,
 * campus, and whether holidays are skipped.
 */
package com.drarara.stuwork.duty.param.save.scheduling.batch;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 批量排班（按日/按周循环）的公共参数
 */
@Data
public class BatchSchedulingCommon {

	@ApiModelProperty("排班年份")
	private String year;

	/**
	 * Kept as text, so a two-digit value such as 03 keeps its leading zero.
	 */
	@ApiModelProperty("排班月份(两位，如03)")
	private String month;

	@ApiModelProperty("院系ID")
	private Long deptId;

	@ApiModelProperty("校区ID")
	private Long campusId;

	@ApiModelProperty("是否排除节假日")
	private Boolean execludeHoliday;
}
