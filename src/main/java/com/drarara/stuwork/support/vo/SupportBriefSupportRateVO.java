/*
 * Holds one support form's figures for the poverty-student brief: the form, its student count and
 * its amount. Lombok's @Data generates accessors, equals, hashCode and toString, and no value is
 * computed here.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 助学金简报困难生资助形式金额及占比 视图实体类
 */
@Data
@ApiModel(value = "SupportBriefSupportRateVO对象", description = "助学金简报困难生资助形式金额及占比")
public class SupportBriefSupportRateVO{

	private static final long serialVersionUID = 1L;
	/**
	 * 资助形式
	 */
	@ApiModelProperty(value = "资助形式")
    private String supportType;
	/**
	 * 资助人数
	 */
	@ApiModelProperty(value = "资助人数")
    private Integer allowanceCount;
	/**
	 * 资助金额
	 */
	@ApiModelProperty(value = "资助金额")
    private BigDecimal allowanceAmount;

}
