/*
 * Maps one row of STUWORK_WORK_MONTH_SITUATION as a MyBatis-Plus entity: the work situation text
 * recorded against one work month calendar entry, plus the fields inherited from
 * TenantBasicEntity. Lombok supplies the accessors, and equality covers the inherited fields too.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 工作月历-工作情况表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkMonthSituation对象", description = "工作月历-工作情况表")
@TableName("STUWORK_WORK_MONTH_SITUATION")
public class WorkMonthSituation extends TenantBasicEntity {

		/**
		 * Fixes the serialization version. Below, workMonthCalendarId is written to JSON as a
		 * string so a 64-bit key keeps its precision in JavaScript clients, and a null goes
		 * through BaseDataNullJsonSerializer.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * 工作月历表ID
		 */
		@ApiModelProperty(value = "工作月历表ID")
		@TableField("WORK_MONTH_CALENDAR_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long workMonthCalendarId;
		/**
		 * 工作情况
		 */
		@ApiModelProperty(value = "工作情况")
		@TableField("WORK_SITUATION")
		private String workSituation;


}
