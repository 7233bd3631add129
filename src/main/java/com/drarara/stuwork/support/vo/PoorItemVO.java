/*
 * Carries a hardship-subsidy item to and from the API, extending the PoorItem entity with grade
 * levels, range lists, a flat amount and application conditions. @Data supplies the accessors, and
 * equals/hashCode include the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.PoorItem;
import com.drarara.stuwork.support.entity.SupportLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 困难补助项目信息表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PoorItemVO对象", description = "困难补助项目")
public class PoorItemVO extends PoorItem {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Holds one SupportLevel entry per graded tier, while supportAmount below is the amount
	 * labelled for items that are not graded.
	 */
	@ApiModelProperty(value = "困难补助等级")
	private List<SupportLevel> supportLevelList;

	@ApiModelProperty(value = "民族范围数组")
	private List<String> supportNationRangeArray;

	@ApiModelProperty(value = "民族范围数组")
	private List<String> supportProvinceRangeArray;

	@ApiModelProperty(value = "年级范围数组")
	private List<String> supportSchoolRangeArray;

	@ApiModelProperty(value = "不分级时补助金额")
	private BigDecimal supportAmount;

	@ApiModelProperty(value = "申请条件")
	private ConditionSetVO conditionSet;

}
