/*
 * Entity for the window in which a month's duty schedule is open. Year and month name the
 * schedule, start and end dates bound the window, and each row belongs to a tenant.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * DutyScheOpenTime 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_SCHE_OPEN_TIME")
@ApiModel(value = "DutyScheOpenTime对象", description = "排班开放时间")
public class DutyScheOpenTime extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Year and month are separate Integers, and nothing in this class limits their range.
	 */
	@ApiModelProperty("排班年份")
	@TableField("YEAR")
	private Integer year;

	@ApiModelProperty("排班月份")
	@TableField("MONTH")
	private Integer month;

	/**
	 * LocalDate carries no time or zone; both request binding and JSON use yyyy-MM-dd.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty("开放开始日期")
	@TableField("START_DATE")
	private LocalDate startDate;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty("开放结束日期")
	@TableField("END_DATE")
	private LocalDate endDate;

	@ApiModelProperty("租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
}
