/*
 * Extends the support-batch entity with a quick-search key, the batch's item names and item lists,
 * a quota-button flag and a pending-approval count for display. Lombok generates the accessors and
 * the parent-aware equality.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.SupportBatchItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 困难生批次 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PovertyBatchVO对象", description = "困难生批次")
public class PovertyBatchVO extends SupportBatch {
	private static final long serialVersionUID = 1L;

	//自己新增字段
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "项目名称")
	private String itemNames;

	@ApiModelProperty(value = "是否显示名额分配按钮")
	private String isShowQuota;

	/**
	 * Holds the batch's items as entities, while the next list holds them as view objects.
	 */
	@ApiModelProperty(value = "批次包含的项目")
	private List<SupportBatchItem> povertyBatchItemList;

	@ApiModelProperty(value = "批次包含的项目信息")
	private List<PovertyItemVO> povertyItemVOList;

	/**
	 * A primitive int, so it reads 0 rather than null when unset.
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

}
