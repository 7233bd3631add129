/*
 * Carries an allocation scheme entity together with its per-college detail rows, selected college
 * ids, allocation settings and totals, so one object can describe a whole scheme with its nested
 * details and their grade breakdowns.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @Description 助学金分配方案
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyQuotaSchemeVO对象", description = "助学金分配方案")
public class SubsidyQuotaSchemeVO extends SubsidyQuotaScheme {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "分配列表")
	private List<SubsidyQuotaDetailVO> detailList;

	@ApiModelProperty(value = "学院id列表")
	private List<Long> deptIdList;

	@ApiModelProperty("名额分配方式")
	private String quotaAllocationMode;

	@ApiModelProperty("是否分等级")
	private String isGrade;

	/**
	 * Shares its description with quotaLevelList, but this list holds plain SupportLevel entities,
	 * while quotaLevelList holds SubsidyQuotaLevelVO views that add level names and amounts.
	 */
	@ApiModelProperty("资助等级列表")
	private List<SupportLevel> supportLevelList;

	@ApiModelProperty("资助等级列表")
	private List<SubsidyQuotaLevelVO> quotaLevelList;

	/**
	 * These amounts are Double, unlike the BigDecimal levelAmount in SubsidyQuotaLevelVO.
	 */
	@ApiModelProperty(value = "实际分配总金额")
	private Double actualAmount;

	@ApiModelProperty(value = "已申请金额")
	private Double applyAmount;

	@ApiModelProperty(value = "已申请人数")
	private Integer applyCount;

	@ApiModelProperty(value = "是否按院系金额分配名额")
	private String isQuotaByDeptAmount;

	@ApiModelProperty(value = "符合申请条件的学生总数")
	private Integer limitTotalCount;

}
