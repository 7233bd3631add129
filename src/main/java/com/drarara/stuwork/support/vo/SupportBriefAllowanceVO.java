/*
 * Carries one row of a grant brief: an aid item's name, how many students it funded, and the total
 * amount granted.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 助学金简报 困难生困难等级
 */
@Data
@ApiModel(value = "SupportBriefAllowanceVO对象", description = "助学金简报困难生困难等级")
public class SupportBriefAllowanceVO {
	private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "困难补助名称")
    private String itemName;
	@ApiModelProperty(value = "资助人数")
	private Integer allowanceCount;
	@ApiModelProperty(value = "资助金额")
	private BigDecimal allowanceAmount;
}
