/*
 * Maps one row of STUWORK_EVAL_INDICATOR_HANDLE to a MyBatis-Plus entity. It binds a type, a name
 * and three BigDecimal values (minimum, maximum and order) to their columns on top of the
 * TenantBasicEntity columns. Because order is a BigDecimal, it can hold fractional positions
 * between existing ones. Nothing in the class checks that the minimum does not exceed the maximum.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * IndicatorHandle 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_INDICATOR_HANDLE")
@ApiModel(value = "IndicatorHandle对象", description = "IndicatorHandle对象")
public class IndicatorHandle extends TenantBasicEntity {

	/**
	 * Kept at 1 so serialized instances stay readable after recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 指标类型
	 */
		@ApiModelProperty(value = "指标类型")
		@TableField("INDICATOR_TYPE")
	private String indicatorType;
	/**
	 * 指标名称
	 */
		@ApiModelProperty(value = "指标名称")
		@TableField("INDICATOR_NAME")
	private String indicatorName;
	/**
	 * 指标最小值
	 */
		@ApiModelProperty(value = "指标最小值")
		@TableField("INDICATOR_MIN")
	private BigDecimal indicatorMin;
	/**
	 * 指标最大值
	 */
		@ApiModelProperty(value = "指标最大值")
		@TableField("INDICATOR_MAX")
	private BigDecimal indicatorMax;
	/**
	 * 指标排序
	 */
		@ApiModelProperty(value = "指标排序")
		@TableField("INDICATOR_ORDER")
	private BigDecimal indicatorOrder;


}
