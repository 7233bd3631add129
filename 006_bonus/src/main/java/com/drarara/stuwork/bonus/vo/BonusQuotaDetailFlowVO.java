/*
 * View object that adds the applied-place count, college ids, college name and rank name to the
 * quota detail view. Lombok generates the accessors, and equality also compares the inherited
 * fields.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusQuotaDetailFlowVO对象", description = "名额分配详情")
public class BonusQuotaDetailFlowVO extends BonusQuotaDetailVO {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("已申请名额")
	private Long applyCount;

	@ApiModelProperty("学院id集合")
	private List<Long> deptIdList;

	@ApiModelProperty("学院")
	private String deptName;

	@ApiModelProperty("等级名称")
	private String rankName;



}
