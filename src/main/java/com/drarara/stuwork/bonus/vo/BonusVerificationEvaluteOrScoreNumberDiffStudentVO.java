/*
 * Extends the base student row with one string, the total number of people in the score ranking,
 * for listing students of the same grade and major whose ranking totals differ. Its equals,
 * hashCode and toString read only this field and not the inherited name and number.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "BonusVerificationEvaluteOrScoreNumberDiffStudentVO对象", description = "奖学金资格核查表统计数据==学生同年级、同专业、成绩排名总人数不同")
public class BonusVerificationEvaluteOrScoreNumberDiffStudentVO extends  BonusVerificationBaseStudentVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 成绩排名总人数
	 */
    @ApiModelProperty("成绩排名总人数")
	private String evaluteNumber;

	public String getEvaluteNumber() {
		return evaluteNumber;
	}

	public void setEvaluteNumber(final String evaluteNumber) {
		this.evaluteNumber = evaluteNumber;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof BonusVerificationEvaluteOrScoreNumberDiffStudentVO)) {
			return false;
		}
		final BonusVerificationEvaluteOrScoreNumberDiffStudentVO other = (BonusVerificationEvaluteOrScoreNumberDiffStudentVO) o;
		// Calling back through canEqual keeps the comparison symmetric with any further subclass
		// that overrides it.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		final Object this$evaluteNumber = this.getEvaluteNumber();
		final Object other$evaluteNumber = other.getEvaluteNumber();
		if (this$evaluteNumber == null ? other$evaluteNumber != null : !this$evaluteNumber.equals(other$evaluteNumber)) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof BonusVerificationEvaluteOrScoreNumberDiffStudentVO;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $evaluteNumber = this.getEvaluteNumber();
		// Starting from 1, a null evaluteNumber gives 1*59+43=102; otherwise the result is 59 plus
		// the string's hash.
		result = result * 59 + ($evaluteNumber == null ? 43 : $evaluteNumber.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BonusVerificationEvaluteOrScoreNumberDiffStudentVO(evaluteNumber=" + this.getEvaluteNumber() + ")";
	}
}
