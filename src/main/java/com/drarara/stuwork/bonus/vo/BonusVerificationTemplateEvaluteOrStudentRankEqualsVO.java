/*
 * Template row that adds two String columns to the base college, major, class and student columns:
 * the score rank and the comprehensive evaluation rank.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 奖学金资格核查表统计数据VO对象
 *
 */
@ApiModel(value = "BonusVerificationTemplateBaseVO对象", description = "奖学金资格核查表统计数据")
@Data
public class BonusVerificationTemplateEvaluteOrStudentRankEqualsVO extends BonusVerificationTemplateBaseVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 成绩排名
	 */
	@ApiModelProperty("成绩排名")
	private String studentRank;

	/**
	 * 综测排名
	 */
	@ApiModelProperty("综测排名")
	private String evaluteRank;
}
