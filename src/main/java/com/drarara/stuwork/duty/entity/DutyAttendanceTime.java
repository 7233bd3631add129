/*
 * Entity for the clock-in window, stored in STUWORK_DUTY_ATTENDANCE_TIME with a start, an end and
 * a tenant id.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * DutyAttendanceTime 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_ATTENDANCE_TIME")
@ApiModel(value = "DutyAttendanceTime对象", description = "考勤时间")
public class DutyAttendanceTime extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Times are HH:mm text; zero-padded values compare as text in time order, so "08:30" comes
	 * before "17:45".
	 */
	@ApiModelProperty("打卡开始时间(HH:mm)")
	@TableField("START_TIME")
	private String startTime;

	@ApiModelProperty("打卡结束时间(HH:mm)")
	@TableField("END_TIME")
	private String endTime;

	/**
	 * Stored as a column so each row belongs to one tenant.
	 */
	@ApiModelProperty("租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
}
