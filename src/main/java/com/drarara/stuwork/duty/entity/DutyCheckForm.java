/*
 * Entity for a counsellor's answer to a single-choice-plus-input field of a duty register. It
 * links a schedule and a field, records whether there was a situation with its explanation, and
 * stores the tenant.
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
 * DutyCheckForm 实体类（登记表单选/输入字段的填写值）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_CHECK_FORM")
@ApiModel(value = "DutyCheckForm对象", description = "辅导员登记表单选/输入存储")
public class DutyCheckForm extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * The id goes to JSON as a string for JavaScript precision; a null id is handed to
	 * NumNullJsonSerializer instead.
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
	 * Only dictionary codes 1 (has situation) and 2 (none) are described, while the String column
	 * itself takes any text.
	 */
	@ApiModelProperty("有无情况(字典duty_have_situation，有情况：1，无情况：2)")
	@TableField("SITUATION")
	private String situation;

	@ApiModelProperty("情况说明")
	@TableField("FIELD_VALUE")
	private String fieldValue;

	@ApiModelProperty("租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
}
