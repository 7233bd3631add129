/*
 * Defines one parameter of an application condition in STUWORK_CONDITION_PARAM by name, code and
 * type, tied to its condition through conditionId; the sort column orders a condition's
 * parameters.
 */
package com.drarara.stuwork.support.entity;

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
 * 申请条件参数实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_CONDITION_PARAM")
@ApiModel(value = "ConditionParam对象", description = "申请条件参数")
public class ConditionParam extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a JSON string; a null goes through NumNullJsonSerializer.
	 */
	@ApiModelProperty(value = "条件id")
	@TableField("CONDITION_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long conditionId;

	@ApiModelProperty(value = "参数名称")
	@TableField("PARAM_NAME")
	private String paramName;

	@ApiModelProperty(value = "参数编码")
	@TableField("PARAM_CODE")
	private String paramCode;

	@ApiModelProperty(value = "参数类型")
	@TableField("PARAM_TYPE")
	private String paramType;

	/**
	 * A nullable Long; this class does not require sort values to be unique or consecutive.
	 */
	@ApiModelProperty(value = "排序")
	@TableField("SORT")
	private Long sort;
}
