/*
 * Extends the batch view with its scholarship types in flow form and a count of people awaiting
 * approval.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper, equality and hashing also compare the inherited batch fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBatchFlowVO对象", description = "奖学金批次")
public class BonusBatchFlowVO extends BonusBatchVO {
	private static final long serialVersionUID = 1L;

	/**
	 * 奖学金类型
	 */
	@ApiModelProperty(value = "奖学金类型")
	private List<BonusTypeFlowVO> bonusTypeFlowVOList;

	/**
	 * 待审批人数
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

}
