/*
 * Extends the SupportBrief entity with fields for display and query: a quick-search key, the
 * scholarship and grant lists as strings, and totals for poverty students, supported people,
 * amount and per-head average. Equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBrief;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 资助工作简报表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SupportBriefVO对象", description = "资助工作简报表")
public class SupportBriefVO extends SupportBrief {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "奖学金列表")
	private String bonusList;

	@ApiModelProperty(value = "助学金列表")
	private String supportList;

	@ApiModelProperty(value = "困难生人次")
	private Integer difficultStudentCount;

	@ApiModelProperty(value = "资助人次")
	private Integer supportPersonCount;

	/**
	 * Typed BigDecimal because it holds money, though its name ends in Count.
	 */
	@ApiModelProperty(value = "资助总金额")
	private BigDecimal supportAllCount;

	@ApiModelProperty(value = "人均资助金额")
	private BigDecimal supportAverageCount;

}
