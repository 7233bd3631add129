/*
 * Extends the BonusBrief entity with a query keyword and aggregate figures for a brief: a bonus
 * list, a person count, a project count and a total amount. Lombok generates accessors, and
 * equality includes the inherited fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusBrief;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBriefVO对象", description = "奖励工作简报表")
public class BonusBriefVO extends BonusBrief {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "奖学金列表")
	private String bonusList;

	@ApiModelProperty(value = "奖励人次")
	private Integer bonusPersonCount;

	@ApiModelProperty(value = "奖项数量")
	private Integer bonusProjectCount;
	
	/**
	 * Despite the Count suffix, this is documented as the total bonus amount, which is why it is a
	 * BigDecimal rather than an Integer like the two counts above.
	 */
	@ApiModelProperty(value = "奖励总金额")
	private BigDecimal bonusAllCount;
}
