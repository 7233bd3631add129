/*
 * Stores the value set for one condition parameter within one condition-setting detail:
 * setDetailId points at the detail and paramId at the parameter, and both ids are written to JSON
 * as strings.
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
 * 申请条件设置参数实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_CONDITION_SET_PARAM")
@ApiModel(value = "ConditionSetParam对象", description = "申请条件设置参数")
public class ConditionSetParam extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "条件设置明细id")
	@TableField("SET_DETAIL_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long setDetailId;

	@ApiModelProperty(value = "参数id")
	@TableField("PARAM_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long paramId;

	/**
	 * Kept as text whatever the parameter's paramType is, so numeric or date values must be parsed
	 * by whoever reads them.
	 */
	@ApiModelProperty(value = "参数值")
	@TableField("PARAM_VALUE")
	private String paramValue;
}
