/*
 * Maps a request to make up a missed clock-in to STUWORK_DUTY_RECLOCK. Each request is linked to a
 * schedule by scheduleId and carries the reason, a picture reference, the review status, the
 * reviewer id, the review time and a refusal reason. The field comments give the statuses as 0
 * pending, 1 approved and 2 refused. Long ids are written to JSON as strings, and both timestamps
 * use yyyy-MM-dd HH:mm:ss for form binding and JSON. The fields are spelled relockStatus and
 * relockTime, so the Lombok accessors and JSON property names use that spelling while the columns
 * stay RECLOCK_STATUS and RECLOCK_TIME.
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
 * DutyReclock 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_RECLOCK")
@ApiModel(value = "DutyReclock对象", description = "辅导员补打卡")
public class DutyReclock extends BasicEntity {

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
	* 补打卡审核状态(0：待审核；1：通过；2：拒绝）
	*/
		@ApiModelProperty("补打卡审核状态(0：待审核；1：通过；2：拒绝）")
		@TableField("RECLOCK_STATUS")
		private Integer relockStatus;
	/**
	* 补打卡时间
	*/
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@ApiModelProperty("补打卡时间")
		@TableField("RECLOCK_TIME")
		private LocalDateTime relockTime;
	/**
	* 补打卡原因
	*/
		@ApiModelProperty("补打卡原因")
		@TableField("APPLY_REASON")
		private String applyReason;
	/**
	* 补卡审核通过照片
	*/
		@ApiModelProperty("补卡审核通过照片")
		@TableField("APPLY_PIC")
		private String applyPic;
	/**
	* 拒绝原因
	*/
		@ApiModelProperty("拒绝原因")
		@TableField("REFUSE_REASON")
		private String refuseReason;
	/**
	* 审核人
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty("审核人")
		@TableField("CHECK_ID")
		private Long checkId;
	/**
	* 审核时间
	*/
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@ApiModelProperty("审核时间")
		@TableField("CHECK_TIME")
		private LocalDateTime checkTime;
	/**
	* 租户ID
	*/
		@ApiModelProperty("租户id")
		@TableField("TENANT_ID")
		private String tenantId;


}
