/*
 * Wraps a list of BonusDetailFlowVO records so several approval submissions travel as one
 * serializable request, with Lombok @Data supplying accessors.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel(value = "BonusDetailFlowBatchVO对象", description = "奖学金批量提交管理")
public class BonusDetailFlowBatchVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "批量审批提交记录")
	private List<BonusDetailFlowVO> bonusDetailFlowVOList;
}
