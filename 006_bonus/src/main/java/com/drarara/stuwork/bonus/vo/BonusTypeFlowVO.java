/*
 * Extends the bonus type view with a pending-approval count, a batch-approval flag and an allotted
 * quota. The generated equals and hashCode include the parent's fields.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * BonusTypeFlowVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusTypeVO对象", description = "BonusTypeVO对象")
public class BonusTypeFlowVO extends BonusTypeVO {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("待审批人数")
	private int approveCount;

	@ApiModelProperty("是否批量审核")
	private Integer isBatchApprove;

	@ApiModelProperty("分配名额")
	private Integer quotaCount;


}
