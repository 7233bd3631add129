/*
 * Quota scheme view extended with a grade flag held as a String and with the count and amount
 * already applied for. Equality includes the inherited scheme fields.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusQuotaSchemeFlowVO对象", description = "BonusQuotaSchemeFlowVO对象")
public class BonusQuotaSchemeFlowVO extends BonusQuotaSchemeVO {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("是否等级")
	private String isGrade;

	@ApiModelProperty("已申请名额")
	private Integer applyCount;

	@ApiModelProperty("已申请金额")
	private Integer applyAmount;
}
