/*
 * Carries a difficulty-allowance batch to and from the API. It adds five fields to the inherited
 * batch columns: a quick-search key, an item-names string, a quota-button flag, and the batch's
 * items held both as plain link entities and as item VOs. Lombok generates the accessors, and its
 * equals and hashCode also compare the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助批次视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceBatchVO对象", description = "困难补助批次")
public class AllowanceBatchVO extends AllowanceBatch {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "项目名称")
	private String itemNames;

	@ApiModelProperty(value = "是否显示名额分配按钮")
	private String isShowQuota;

	@ApiModelProperty(value = "批次包含的项目")
	private List<AllowanceBatchItem> allowanceBatchItemList;

	@ApiModelProperty(value = "批次包含的项目信息")
	private List<AllowanceItemVO> allowanceItemVOList;
}
