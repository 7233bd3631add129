/*
 * Maps one row of STUWORK_CONDITION_SET, pairing a business category, a logic relation and a use
 * type with optional batch, item and level ids. Lombok builds the accessors and an equals/hashCode
 * that includes superclass fields. Each of the three ids is serialized to JSON as a string, and a
 * null id is handed to NumNullJsonSerializer instead of Jackson's default null output.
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

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 *  实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_CONDITION_SET")
@ApiModel(value = "ConditionSet对象", description = "申请条件设置")
public class ConditionSet extends TenantBasicEntity {
	/**
	 * Being static, this version id gets no Lombok accessor and stays out of equals/hashCode;
	 * keeping it fixed lets serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 业务类型
	 */
	@ApiModelProperty(value = "业务类型")
	@TableField("BIZ_CATEGORY")
	private String bizCategory;
	/**
	 * 逻辑关系
	 */
	@ApiModelProperty(value = "逻辑关系")
	@TableField("LOGIC_RELATION")
	private String logicRelation;
	/**
	 * 批次id
	 */
	@ApiModelProperty(value = "批次id")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;
	/**
	 * 项目id
	 */
	@ApiModelProperty(value = "项目id")
	@TableField("ITEM_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long itemId;
	/**
	 * 档次id
	 */
	@ApiModelProperty(value = "档次id")
	@TableField("LEVEL_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long levelId;
	/**
	 * 适用类型
	 */
	@ApiModelProperty(value = "适用类型")
	@TableField("USE_TYPE")
	private String useType;


}
