/*
 * Serializable bean grouping one class name with the list of student objects that belong to it,
 * filled through setters and read through getters with no checks. equals, hashCode and toString
 * cover both fields, and the list is stored and returned by reference rather than copied.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @Descripton : 类说明：BonusVerificationQueryClassVO对象
 */
@ApiModel(value = "BonusVerificationQueryClassVO对象", description = "奖学金资格核查表统计数据")
public class BonusVerificationQueryClassVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "姓名")
	private String className;

	/**
	 * Compared with List.equals in equals, so element order matters and student equality depends
	 * on the element type's own equals.
	 */
	@ApiModelProperty(value = "学号")
	private List<BonusVerificationBaseStudentVO> studentVOS;

	public String getClassName() {
		return this.className;
	}

	public List<BonusVerificationBaseStudentVO> getStudentVOS() {
		return this.studentVOS;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	/**
	 * Keeps the caller's reference; later changes to that list are visible here and alter
	 * hashCode.
	 */
	public void setStudentVOS(final List<BonusVerificationBaseStudentVO> studentVOS) {
		this.studentVOS = studentVOS;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof BonusVerificationQueryClassVO)) {
			return false;
		}
		final BonusVerificationQueryClassVO other = (BonusVerificationQueryClassVO) o;
		// The other side's canEqual must accept this object too, keeping equality symmetric when a
		// subclass overrides it.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object this$className = this.getClassName();
		final Object other$className = other.getClassName();
		if (this$className == null ? other$className != null : !this$className.equals(other$className)) {
			return false;
		}
		final Object this$studentVOS = this.getStudentVOS();
		final Object other$studentVOS = other.getStudentVOS();
		if (this$studentVOS == null ? other$studentVOS != null : !this$studentVOS.equals(other$studentVOS)) {
			return false;
		}
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof BonusVerificationQueryClassVO;
	}

	@Override
	public int hashCode() {
		// With both fields null: 1*59+43 = 102, then 102*59+43 = 6061; a non-null field adds its
		// own hash instead of 43.
		final int PRIME = 59;
		int result = 1;
		final Object $className = this.getClassName();
		result = result * PRIME + (($className == null) ? 43 : $className.hashCode());
		final Object $studentVOS = this.getStudentVOS();
		result = result * PRIME + (($studentVOS == null) ? 43 : $studentVOS.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BonusVerificationQueryClassVO(className=" + this.getClassName() + ", studentVOS=" + this.getStudentVOS() + ")";
	}
}
