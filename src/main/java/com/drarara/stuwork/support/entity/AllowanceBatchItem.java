/*
 * Maps one row of STUWORK_SUPPORT_BATCH_ITEM, which links a batch id to an item id. It extends
 * BasicEntity rather than TenantBasicEntity, so only the base columns are inherited.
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

/**
 * 困难补助批次项目实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUPPORT_BATCH_ITEM")
@ApiModel(value = "AllowanceBatchItem对象", description = "困难补助批次项目")
public class AllowanceBatchItem extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are written to JSON as strings, because values above 2^53 would lose digits as
	 * JavaScript numbers.
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "项目ID")
	@TableField("ITEM_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long itemId;
}
