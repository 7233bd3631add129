/*
 * Maps one row of table STUWORK_CONDITION, holding a condition name, a data source id and SQL
 * text. Lombok generates the accessors and an equals/hashCode that also compares the inherited
 * TenantBasicEntity fields. The data source id is written to JSON as a string, so long ids reach
 * JavaScript clients without losing digits past 2^53.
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

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 *  实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_CONDITION")
@ApiModel(value = "ApplyCondition对象", description = "申请条件")
public class ApplyCondition extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 条件名称
	 */
	@ApiModelProperty(value = "条件名称")
	@TableField("CONDITION_NAME")
	private String conditionName;
	/**
	 * 数据源id
	 */
	@ApiModelProperty(value = "数据源id")
	@TableField("DATASOURCE_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long datasourceId;
	/**
	 * sql内容
	 */
	@ApiModelProperty(value = "sql内容")
	@TableField("SQL_CONTENT")
	private String sqlContent;


}
