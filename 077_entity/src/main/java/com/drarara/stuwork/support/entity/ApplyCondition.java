/*
 * Maps rows of STUWORK_CONDITION. Each row is an application condition made of a name, the id of a
 * data source and SQL text stored as a plain string. The remaining columns come from the inherited
 * TenantBasicEntity. Because callSuper is true, equals and hashCode also compare the inherited
 * fields. datasourceId is written to JSON as a string.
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
 * 申请条件表实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_CONDITION")
@ApiModel(value = "ApplyCondition对象", description = "申请条件")
public class ApplyCondition extends TenantBasicEntity {

    /**
     * Kept at 1 for serialization compatibility with the superclass's Serializable contract.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 条件名称
	 */
	@ApiModelProperty(value = "条件名称")
	@TableField(value = "CONDITION_NAME")
	private String conditionName;

    /**
     * 数据源id
     */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "数据源id")
	@TableField(value = "DATASOURCE_ID")
	private Long datasourceId;

    /**
     * sql内容
     */
	@ApiModelProperty(value = "sql内容")
	@TableField(value = "SQL_CONTENT")
	private String sqlContent;

}
