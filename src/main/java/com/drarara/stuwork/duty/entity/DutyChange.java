/*
 * Maps one counselor shift-swap request row of STUWORK_DUTY_CHANGE through MyBatis-Plus, with
 * Lombok accessors and with equality that includes the inherited BasicEntity fields. A request
 * names the original schedule and its date, plus either a target schedule with its date or a bare
 * target date; the field note says that date is ignored once tochangeScheduleId has a value.
 * changeStatus holds 0 pending, 1 approved or 2 refused, while refuseReason, checkId and checkTime
 * record the review. Dates use yyyy-MM-dd and checkTime uses yyyy-MM-dd HH:mm:ss for both form
 * binding and JSON. Long ids are written as strings so JavaScript clients keep them exact.
 */
package com.drarara.stuwork.duty.entity;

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
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 辅导员调班申请实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_CHANGE")
@ApiModel(value = "DutyChange对象", description = "辅导员调班申请")
public class DutyChange extends BasicEntity {
	/**
	 * Kept fixed at 1 so earlier serialized instances still deserialize when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 原排班ID
	 */
	@ApiModelProperty(value = "原排班ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("SCHEDULE_ID")
	private Long scheduleId;
	/**
	 * 原排班值班日期
	 */
	@ApiModelProperty(value = "原排班值班日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("SCHEDULE_DATE")
	private LocalDate scheduleDate;
	/**
	 * 待调班排班ID
	 */
	@ApiModelProperty(value = "待调班排班ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("TOCHANGE_SCHEDULE_ID")
	private Long tochangeScheduleId;
	/**
	 * 待调班排班值班日期
	 */
	@ApiModelProperty(value = "待调班排班值班日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("TOCHANGE_SCHEDULE_DATE")
	private LocalDate toChangeScheduleDate;
	/**
	 * 调班日期（空日期调班）,指的是没有被调班记录，只是将待调班记录的日期改为该日期；若待调班ID有值，则不考虑这个字段
	 */
	@ApiModelProperty(value = "调班日期（空日期调班）,指的是没有被调班记录，只是将待调班记录的日期改为该日期；若待调班ID有值，则不考虑这个字段")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("TOCHANGE_ONLY_DATE")
	private LocalDate toChangeOnlyDate;
	/**
	 * 调班审核状态(0：待审核；1：审核通过；2：拒绝)
	 */
	@ApiModelProperty(value = "调班审核状态(0：待审核；1：审核通过；2：拒绝)")
	@TableField("CHANGE_STATUS")
	private Integer changeStatus;
	/**
	 * 拒绝原因
	 */
	@ApiModelProperty(value = "拒绝原因")
	@TableField("REFUSE_REASON")
	private String refuseReason;
	/**
	 * 审核人
	 */
	@ApiModelProperty(value = "审核人")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("CHECK_ID")
	private Long checkId;
	/**
	 * 审核时间
	 */
	@ApiModelProperty(value = "审核时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField("CHECK_TIME")
	private LocalDateTime checkTime;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
}
