/*
 * Extends the subsidy quota level entity with display fields for one grade row. Lombok generates
 * the accessors, and equality also compares the inherited entity fields because callSuper is true.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * @Description 助学金等级分配表
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyLevelQuotaVO对象", description = "学工资助等级表")
public class SubsidyQuotaLevelVO extends SubsidyQuotaLevel {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty("等级名称")
	private String levelName;

	/**
	 * Kept as BigDecimal, so grade amounts stay exact decimal values.
	 */
	@ApiModelProperty("等级金额")
	private BigDecimal levelAmount;

}
