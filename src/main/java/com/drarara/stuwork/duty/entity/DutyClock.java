/*
 * Maps one counselor clock-in record to a row of STUWORK_DUTY_CLOCK through MyBatis-Plus, and each
 * field is tied to its column by @TableField. Lombok @Data generates the accessors, and equality
 * also compares the inherited BasicEntity fields. Jackson writes scheduleId as a string so that
 * 64-bit ids keep full precision in JavaScript clients. clockTime uses the pattern yyyy-MM-dd
 * HH:mm:ss both for Spring form binding and for JSON.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * DutyClock 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_CLOCK")
@ApiModel(value = "DutyClock对象", description = "辅导员打卡")
public class DutyClock extends BasicEntity {

	/**
	 * Fixed serial version, so Java serialization does not rely on a hash computed from the class
	 * structure.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 排班ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty("排班ID")
		@TableField("SCHEDULE_ID")
		private Long scheduleId;
	/**
	* 打卡状态(1：正常打卡；2：未按时打卡）
	*/
		@ApiModelProperty("打卡状态(1：正常打卡；2：未按时打卡）")
		@TableField("CLOCK_STATUS")
		private Integer clockStatus;
	/**
	* 打卡地点
	*/
		@ApiModelProperty("打卡地点")
		@TableField("CLOCK_POSITION")
		private String clockPosition;
	/**
	* 打卡时间
	*/
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@ApiModelProperty("打卡时间")
		@TableField("CLOCK_TIME")
		private LocalDateTime clockTime;
	/**
	* 租户ID
	*/
		@ApiModelProperty("租户id")
		@TableField("TENANT_ID")
		private String tenantId;


}
