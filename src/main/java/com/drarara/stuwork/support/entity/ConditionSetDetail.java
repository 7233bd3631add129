/*
 * Maps one row of STUWORK_CONDITION_SET_DETAIL, holding a condition-set id, a condition id and a
 * sort number, and extends BasicEntity rather than the TenantBasicEntity used by the other two
 * entities. Both ids go to JSON as strings, with nulls passed to NumNullJsonSerializer, but
 * sortNum, though also a Long, is written as a plain JSON number.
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
 *  实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_CONDITION_SET_DETAIL")
@ApiModel(value = "ConditionSetDetail对象", description = "申请条件设置明细")
public class ConditionSetDetail extends BasicEntity {
	/**
	 * Static, so Lombok's generated equals/hashCode ignores it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 条件设置id
	 */
	@ApiModelProperty(value = "条件设置id")
	@TableField("CONDITION_SET_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long conditionSetId;
	/**
	 * 条件id
	 */
	@ApiModelProperty(value = "条件id")
	@TableField("CONDITION_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long conditionId;
	/**
	 * 排序
	 */
	@ApiModelProperty(value = "排序")
	@TableField("SORT_NUM")
	private Long sortNum;

}
