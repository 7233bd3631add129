/*
 * Maps the link table STUWORK_BONUS_BATCH_REF_TYPE, where a row pairs one batch id with one bonus
 * type id under a tenant. Unlike BonusDetail, equality is generated by Lombok over all fields,
 * including BasicEntity's (callSuper = true).
 */
package com.drarara.stuwork.bonus.entity;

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
 * 奖学金批次和类型关联关系实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_BATCH_REF_TYPE")
@ApiModel(value = "BonusBatchRefType对象", description = "奖学金批次和类型关联关系")
public class BonusBatchRefType extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are written to JSON as strings so clients keep every digit of large Long values.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "批次id")
    @TableField("BATCH_ID")
	private Long batchId;

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "奖学金类型id")
    @TableField("BONUS_TYPE_ID")
	private Long bonusTypeId;

	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
    @TableField("TENANT_ID")
	private String tenantId;

    @ApiModelProperty(value = "备注")
    @TableField("REMARK")
    private String remark;

}
