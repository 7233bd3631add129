/*
 * Extends a quota allocation detail with the batch, type and rank-setting entities it relates to,
 * plus the assessment school year, so one object carries the allocation and its context.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.entity.BonusType;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code cover the inherited BonusQuotaDetail fields as well as the four fields
 * added here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusQuotaDetailVO对象", description = "名额分配详情")
public class BonusQuotaDetailVO extends BonusQuotaDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * 奖学金批次
	 */
	private BonusBatch bonusBatch;

	/**
	 * 奖学金类型
	 */
	private BonusType bonusType;

	/**
	 * 等级设置
	 */
	private BonusRankSet bonusRankSet;
	/**
	 * 评定学年
	 */
	private String schoolYear;
}
