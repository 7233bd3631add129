/*
 * Adds teacher identity, counts of led classes and work items, and a college id to the monthly
 * work calendar entity.
 */
package com.drarara.stuwork.daily.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.daily.entity.WorkMonthCalendar;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 月工作日历数据传输对象实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WorkMonthCalendarDTO extends WorkMonthCalendar {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "工号")
	private String teacherNo;

	@ApiModelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "带班数量")
	private Integer classNum;

	@ApiModelProperty(value = "工作项目数量")
	private Integer workNum;

	/**
	 * Written to JSON as a string, so ids above 2^53, such as 9007199254740993, keep every digit
	 * in JavaScript clients; null values go to BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
}
