/*
 * Logs one day of work for one placed work-study student in STUWORK_WORKSTUDY_HOURS, with the work
 * date, start and end timestamps and the hours worked. It uses java.time types, so workDate has no
 * time part while start and end are full date-times.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生勤工工时（每个上岗学生每天一条）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_HOURS")
@ApiModel(value = "WorkstudyHours对象", description = "学生勤工工时")
public class WorkstudyHours extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "上岗学生ID")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("WORKSTUDENT_ID")
	private Long workstudentId;

	@ApiModelProperty(value = "工作日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("WORK_DATE")
	private LocalDate workDate;

	/**
	 * Start and end bind and serialize as yyyy-MM-dd HH:mm:ss, and each carries its own date.
	 */
	@ApiModelProperty(value = "开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField("START_TIME")
	private LocalDateTime startTime;

	@ApiModelProperty(value = "结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField("END_TIME")
	private LocalDateTime endTime;

	/**
	 * Stored as its own Double rather than computed here from start and end, so it can hold
	 * fractions such as 2.5 for two and a half hours.
	 */
	@ApiModelProperty(value = "工时")
	@TableField("WORK_HOURS")
	private Double workHours;
}
