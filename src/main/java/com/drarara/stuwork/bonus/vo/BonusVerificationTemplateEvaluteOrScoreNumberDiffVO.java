/*
 * Template row that adds one String column, evaluteNumber, to the base columns; its own field
 * comment labels that value as the score rank.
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
public class BonusVerificationTemplateEvaluteOrScoreNumberDiffVO extends BonusVerificationTemplateBaseVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 成绩排名
	 */
	@ApiModelProperty("成绩排名")
	private String evaluteNumber;
}
