/*
 * View object for allowance batch items, adding only a quick-search key to the entity.
 * Lombok-generated equality and hashing also compare the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.AllowanceBatchItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助批次项目视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceBatchItemVO对象", description = "困难补助批次项目")
public class AllowanceBatchItemVO extends AllowanceBatchItem {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
