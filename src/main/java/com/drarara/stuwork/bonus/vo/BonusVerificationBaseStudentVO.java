/*
 * Carries a student's name and student number for a scholarship-eligibility check report, with
 * getters, setters and Swagger documentation; the two rank and count types below extend it.
 * Equality and hashing are value-based on both fields, and canEqual lets subclasses keep equality
 * symmetric.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "BonusVerificationStudentVO对象", description = "奖学金资格核查表统计数据")
public class BonusVerificationBaseStudentVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 姓名
	 */
    @ApiModelProperty("姓名")
	private String studentName;
	/**
	 * 学号
	 */
    @ApiModelProperty("学号")
	private String studentNo;

	public String getStudentName() {
		return studentName;
	}

	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentName(final String studentName) {
		this.studentName = studentName;
	}

	public void setStudentNo(final String studentNo) {
		this.studentNo = studentNo;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof BonusVerificationBaseStudentVO)) {
			return false;
		}
		final BonusVerificationBaseStudentVO other = (BonusVerificationBaseStudentVO) o;
		// Asking the other object's canEqual means a subclass that overrides canEqual refuses a
		// plain base instance, so base.equals(sub) and sub.equals(base) both give false.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		final Object this$studentName = this.getStudentName();
		final Object other$studentName = other.getStudentName();
		// A null field matches only another null; otherwise String.equals decides.
		if (this$studentName == null ? other$studentName != null : !this$studentName.equals(other$studentName)) {
			return false;
		}
		final Object this$studentNo = this.getStudentNo();
		final Object other$studentNo = other.getStudentNo();
		if (this$studentNo == null ? other$studentNo != null : !this$studentNo.equals(other$studentNo)) {
			return false;
		}
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof BonusVerificationBaseStudentVO;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $studentName = this.getStudentName();
		// A null field contributes 43 in place of its hash; with both fields null the result is
		// 1*59+43=102, then 102*59+43=6061.
		result = result * 59 + ($studentName == null ? 43 : $studentName.hashCode());
		final Object $studentNo = this.getStudentNo();
		result = result * 59 + ($studentNo == null ? 43 : $studentNo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BonusVerificationBaseStudentVO(studentName=" + this.getStudentName() + ", studentNo="
				+ this.getStudentNo() + ")";
	}
}
