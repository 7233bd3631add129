/*
 * Defines one tuition-reduction level inside a batch, with its name, figure, sort position and
 * amount type; rows belong to a batch through batchId.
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
 * 学费减免批次的减免等级（批次内的 TuitionLevel）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUITION_BATCH_LEVEL")
@ApiModel(value = "TuitionBatchLevel对象", description = "学费减免批次等级")
public class TuitionBatchLevel extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "批次id")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "等级名称")
	@TableField("LEVEL_NAME")
	private String levelName;

	/**
	 * One Double column carries either a reduction ratio or an amount, so the number alone does
	 * not say which it is.
	 */
	@ApiModelProperty(value = "减免比例或金额")
	@TableField("LEVEL_RATIO")
	private Double levelRatio;

	/**
	 * Integer position of the level in its batch; it is nullable, and this class does not require
	 * it to be unique.
	 */
	@ApiModelProperty(value = "排序号")
	@TableField("SORT_NUM")
	private Integer sortNum;

	@ApiModelProperty(value = "等级金额类型")
	@TableField("LEVEL_AMOUNT_TYPE")
	private String levelAmountType;
}
