/*
 * Join row in STUWORK_SUPPORT_BATCH_ITEM that pairs a support item with a support batch by their
 * ids. It extends BasicEntity rather than the tenant variant, and its Long ids have no string
 * serializer, so they go to JSON as plain numbers.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * @Description: PoorBatchItem实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUPPORT_BATCH_ITEM")
@ApiModel(value = "PoorBatchItem对象", description = "困难补助批次项目")
public class PoorBatchItem extends BasicEntity {

    /**
     * Fixed serialization version id, not derived from the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
	 * 补助项目ID
	 */
		@ApiModelProperty(value = "补助项目ID")
		@TableField("ITEM_ID")
		private Long itemId;
	/**
	 * 补助批次ID
	 */
		@ApiModelProperty(value = "补助批次ID")
		@TableField("BATCH_ID")
		private Long batchId;


}
