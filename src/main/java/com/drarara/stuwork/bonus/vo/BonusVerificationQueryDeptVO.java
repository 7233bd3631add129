/*
 * Serializable bean holding one department name together with its list of major objects, one level
 * of a nested department-to-major structure. It is filled through setters and read through getters
 * with no checks; equals, hashCode and toString cover both fields, and the list reference is kept
 * exactly as given.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @Descripton : 类说明：BonusVerificationQueryDeptVO对象
 */
@ApiModel(value = "BonusVerificationQueryDeptVO对象", description = "奖学金资格核查表统计数据==学生同年级、同专业、成绩排名相同名单汇总表")
public class BonusVerificationQueryDeptVO implements Serializable {

	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "学院名称")
	private String deptName;

	/**
	 * equals and hashCode descend into each major through that type's own equals and hashCode, so
	 * their cost grows with the size of the nested data, and list order counts.
	 */
	@ApiModelProperty(value = "专业数据")
	private List<BonusVerificationQueryMajorVO> majorVOS;

	public String getDeptName() {
		return this.deptName;
	}

	public List<BonusVerificationQueryMajorVO> getMajorVOS() {
		return this.majorVOS;
	}

	public void setDeptName(final String deptName) {
		this.deptName = deptName;
	}

	/**
	 * Stores the given reference without copying; null is allowed and prints as null.
	 */
	public void setMajorVOS(final List<BonusVerificationQueryMajorVO> majorVOS) {
		this.majorVOS = majorVOS;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof BonusVerificationQueryDeptVO)) {
			return false;
		}
		final BonusVerificationQueryDeptVO other = (BonusVerificationQueryDeptVO) o;
		// Equality requires the other object's canEqual to accept this one, so a subclass
		// overriding canEqual stays symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object this$deptName = this.getDeptName();
		final Object other$deptName = other.getDeptName();
		if (this$deptName == null ? other$deptName != null : !this$deptName.equals(other$deptName)) {
			return false;
		}
		final Object this$majorVOS = this.getMajorVOS();
		final Object other$majorVOS = other.getMajorVOS();
		if (this$majorVOS == null ? other$majorVOS != null : !this$majorVOS.equals(other$majorVOS)) {
			return false;
		}
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof BonusVerificationQueryDeptVO;
	}

	@Override
	public int hashCode() {
		// Example with deptName null and an empty list: 1*59+43 = 102, and an empty list hashes to
		// 1, giving 102*59+1 = 6019.
		final int PRIME = 59;
		int result = 1;
		final Object $deptName = this.getDeptName();
		result = result * PRIME + (($deptName == null) ? 43 : $deptName.hashCode());
		final Object $majorVOS = this.getMajorVOS();
		result = result * PRIME + (($majorVOS == null) ? 43 : $majorVOS.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Nested majors print through their own toString, so the output lists the whole structure
		// below this department.
		return "BonusVerificationQueryDeptVO(deptName=" + this.getDeptName() + ", majorVOS=" + this.getMajorVOS() + ")";
	}
}
