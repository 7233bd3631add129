/*
 * Entity for a value typed into a manual-input field of a duty register. It is keyed by schedule
 * and field and stored per tenant in STUWORK_DUTY_INPUT_FORM.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * DutyInputForm 实体类（登记表手动输入字段的填写值）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_INPUT_FORM")
@ApiModel(value = "DutyInputForm对象", description = "辅导员登记表手动输入存储")
public class DutyInputForm extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a string to keep the 64-bit id exact in JavaScript; nulls go to
	 * NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("排班ID")
	@TableField("SCHEDULE_ID")
	private Long scheduleId;

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty("登记表字段ID")
	@TableField("FIELD_ID")
	private Long fieldId;

	/**
	 * Free text with no format rule in this class.
	 */
	@ApiModelProperty("填写值")
	@TableField("FIELD_VALUE")
	private String fieldValue;

	@ApiModelProperty("租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
}
