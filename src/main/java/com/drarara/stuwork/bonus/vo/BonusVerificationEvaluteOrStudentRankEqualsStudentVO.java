/*
 * Extends the base student row with the comprehensive-evaluation rank and the score rank, both
 * held as strings, for a summary of students of the same grade and major whose ranks coincide. The
 * getters and setters only read and write these two fields. equals and hashCode are built from the
 * two ranks alone, and toString prints only them.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "BonusVerificationRankEqualsStudentVO对象", description = "奖学金资格核查表统计数据==学生同年级、同专业、成绩排名相同名单汇总表")
public class BonusVerificationEvaluteOrStudentRankEqualsStudentVO extends  BonusVerificationBaseStudentVO implements Serializable {
	private static final long serialVersionUID = 1L;


	/**
	 * 综测排名
	 */
    @ApiModelProperty("综测排名")
	private String evaluteRank;
	/**
	 * 成绩排名
	 */
    @ApiModelProperty("成绩排名")
	private String studentRank;

	public String getEvaluteRank() {
		return evaluteRank;
	}

	public String getStudentRank() {
		return studentRank;
	}

	public void setEvaluteRank(final String evaluteRank) {
		this.evaluteRank = evaluteRank;
	}

	public void setStudentRank(final String studentRank) {
		this.studentRank = studentRank;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof BonusVerificationEvaluteOrStudentRankEqualsStudentVO)) {
			return false;
		}
		final BonusVerificationEvaluteOrStudentRankEqualsStudentVO other = (BonusVerificationEvaluteOrStudentRankEqualsStudentVO) o;
		// The reverse canEqual check stops a base-class or sibling instance from matching, since
		// canEqual here accepts only this type and its subclasses.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		final Object this$evaluteRank = this.getEvaluteRank();
		final Object other$evaluteRank = other.getEvaluteRank();
		// Ranks compare as strings, so "5" and "05" differ; null matches only null.
		if (this$evaluteRank == null ? other$evaluteRank != null : !this$evaluteRank.equals(other$evaluteRank)) {
			return false;
		}
		final Object this$studentRank = this.getStudentRank();
		final Object other$studentRank = other.getStudentRank();
		if (this$studentRank == null ? other$studentRank != null : !this$studentRank.equals(other$studentRank)) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof BonusVerificationEvaluteOrStudentRankEqualsStudentVO;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $evaluteRank = this.getEvaluteRank();
		// Each null rank adds 43; with both null the hash is (1*59+43)*59+43=6061. The same two
		// fields feed both equals and hashCode, so equal objects always hash alike.
		result = result * 59 + ($evaluteRank == null ? 43 : $evaluteRank.hashCode());
		final Object $studentRank = this.getStudentRank();
		result = result * 59 + ($studentRank == null ? 43 : $studentRank.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BonusVerificationEvaluteOrStudentRankEqualsStudentVO(evaluteRank=" + this.getEvaluteRank()
				+ ", studentRank=" + this.getStudentRank() + ")";
	}
}
