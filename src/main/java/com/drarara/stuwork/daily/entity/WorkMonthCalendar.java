/*
 * Maps a row of STUWORK_WORK_MONTH_CALENDAR, a teacher's work item with a start time, a due date,
 * a completion time and a status code from 01 to 03.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 工作月历表 实体类
 */
@Data
@TableName("STUWORK_WORK_MONTH_CALENDAR")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkMonthCalendar对象", description = "工作月历表")
public class WorkMonthCalendar extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教师id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long teacherId;

	@ApiModelProperty(value = "工作名称")
	private String workName;

	@ApiModelProperty(value = "工作内容")
	private String workContent;

	/**
	 * Start and completion carry a time of day, while the due date is date only, so a due date is
	 * parsed as midnight of that day.
	 */
	@ApiModelProperty(value = "工作开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date startDate;

	@ApiModelProperty(value = "工作截止日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	@ApiModelProperty(value = "完成时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date completeTime;

	/**
	 * A zero-padded String code, so compare with "01", not 1.
	 */
	@ApiModelProperty(value = "工作状态（01未开始，02进行中，03已完成）")
	private String status;
}
