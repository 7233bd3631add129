/*
 * Department row for the award brief report: department id and name, number of winners, department
 * headcount, and the department and school award totals.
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
@ApiModel(value = "BonusBriefDeptVO对象", description = "奖励工作简报表学院")
public class BonusBriefDeptVO{
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学院ID")
	private Long id;
	@ApiModelProperty(value = "学院名称")
	private String deptName;
	@ApiModelProperty(value = "获奖人数")
	private Integer bonusCount;
	@ApiModelProperty(value = "院系总人数")
	private Integer deptPersonCount;
	@ApiModelProperty(value = "各院系奖学金总金额")
	private BigDecimal deptAmount;
	/**
	 * The school total sits on every department row next to deptAmount, so a department's share
	 * can be formed from a single row.
	 */
	@ApiModelProperty(value = "学校奖学金总金额")
	private BigDecimal schoolAmount;

}
