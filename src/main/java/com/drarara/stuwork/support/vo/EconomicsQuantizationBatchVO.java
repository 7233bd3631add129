/*
 * View object for a household-economics quantification batch. It adds a quick-search keyword and a
 * pending-approval count to the batch entity.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.EconomicsQuantizationBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code cover the inherited batch fields as well as the two added ones.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EconomicsQuantizationBatchVO对象", description = "家庭经济量化批次VO")
public class EconomicsQuantizationBatchVO extends EconomicsQuantizationBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * The count is a primitive int, so it reads 0 when the query does not fill it.
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;
}
