/*
 * Maps one row of STUWORK_HONOR_BATCH_REF_TYPE, linking a batch id to an honor-type id and adding
 * a tenant id and a remark, while the common columns come from BasicEntity. Both id fields go to
 * JSON as strings through ToStringSerializer, and NumNullJsonSerializer handles their nulls.
 * Because of callSuper = true, equality also compares BasicEntity's fields.
 */
package com.drarara.stuwork.honor.entity;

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
 * 荣誉称号批次和种类关联关系 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_BATCH_REF_TYPE")
@ApiModel(value = "HonorBatchRefType对象", description = "荣誉称号批次和种类关联关系")
public class HonorBatchRefType extends BasicEntity {

	/**
	 * Fixed serialization version; if it is changed, instances serialized under the old value can
	 * no longer be read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 批次id
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "批次id")
		@TableField("BATCH_ID")
		private Long batchId;
	/**
	* 荣誉称号种类id
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "荣誉称号种类id")
		@TableField("HONOR_TYPE_ID")
		private Long honorTypeId;
	/**
	* 租户id
	*/
		@ApiModelProperty(value = "租户id")
		@TableField("TENANT_ID")
		private String tenantId;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField("REMARK")
		private String remark;


}
