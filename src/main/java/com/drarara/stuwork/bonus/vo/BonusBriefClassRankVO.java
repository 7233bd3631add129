/*
 * Row for the class ranking in the award brief report: class id and name, number of winners, and
 * the total and average award amounts.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 *  视图实体类
 */
@Data
@ApiModel(value = "BonusBriefClassRankVO对象", description = "奖励工作简报表班级TOP10排行")
public class BonusBriefClassRankVO {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "班级ID")
	private Long id;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "班级获奖人数")
	private Integer bonusCount;
	@ApiModelProperty(value = "班级获奖总金额")
	private BigDecimal classAmount;
	/**
	 * The average is not computed here; it holds whatever value the query or caller sets.
	 */
	@ApiModelProperty(value = "班级获奖平均金额")
	private BigDecimal classAverageAmount;

}
