/*
 * Extends BonusTypeVO for approval views with the pending-approval count, batch-approval flag,
 * allocated quota count and a BonusQuotaDetailFlowVO list. A type holds quota details, and each
 * detail holds its BonusQuotaFlowVO entries. approveCount is a primitive int, so it reads 0 rather
 * than null when unset.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * <p>
 * BonusTypeVO对象
 * </p>
 *
 */
@Data
@ApiModel(value = "BonusTypeVO对象", description = "BonusTypeVO对象")
@EqualsAndHashCode(callSuper = true)
public class BonusTypeFlowVO extends BonusTypeVO {
	/**
	 * Fixed serial version; equals and hashCode include BonusTypeVO's fields since callSuper is
	 * true.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 待审批人数
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

	/**
	 * 是否批量审核
	 */
	@ApiModelProperty(value = "是否批量审核")
	private Integer isBatchApprove;
	/**
	 * 分配名额
	 */
	@ApiModelProperty(value = "分配名额")
	private Integer quotaCount;
	/**
	 * 分配名额列表
	 */
	@ApiModelProperty(value = "分配名额列表")
	private List<BonusQuotaDetailFlowVO> quotaDetailFlowVOList;


}
