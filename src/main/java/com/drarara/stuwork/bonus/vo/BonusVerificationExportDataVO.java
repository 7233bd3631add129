/*
 * Holds the values gathered for one export of the verification statistics: date parts, the two
 * bounds of an academic year, an overall student total, and three groups that each pair a
 * department count and a student count with a list of row objects. A caller fills it through the
 * setters and reads it back through the getters, and no method here computes or checks anything.
 * Every scalar is a String, so counts travel as text. equals, hashCode and toString each walk all
 * fifteen fields in the same declared order, so a new field has to be added to all three.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @Descripton : 类说明：BonusVerificationExportDataVO对象
 */
@ApiModel(value = "BonusVerificationExportDataVO对象", description = "奖学金资格核查表统计数据导出")
public class BonusVerificationExportDataVO implements Serializable {

	/**
	 * Fixed at 1, so Java serialization does not reject a stream only because fields were added or
	 * removed; serialization as a whole succeeds only if the assigned lists and their elements are
	 * themselves serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The date parts are separate strings with no format or range check; whatever the caller sets
	 * is exported and compared exactly as given.
	 */
	@ApiModelProperty(value = "导出年份")
	private String year;
	@ApiModelProperty(value = "导出月份")
	private String month;
	@ApiModelProperty(value = "导出日期")
	private String day;
	/**
	 * Start and end of the academic year are independent fields; nothing in this class requires
	 * the end to follow the start.
	 */
	@ApiModelProperty(value = "学年名称的开始学年")
	private String startYear;
	@ApiModelProperty(value = "学年名称的结束学年")
	private String endYear;

	/**
	 * Kept as text rather than a number, so equals treats "07" and "7" as different values, and no
	 * arithmetic is done on it here.
	 */
	@ApiModelProperty(value = "核查表学生总数")
	private String totalStudentCount;

	/**
	 * First group: a department count, a student count and a row list. The counts are set
	 * separately and are not derived from the list, so they can disagree with its size unless the
	 * caller keeps them in step.
	 */
	@ApiModelProperty(value = "必修课门数不同学院数量")
	private String requiredCourseNumberDiffDeptCount;
	@ApiModelProperty(value = "必修课门数不同学生数量")
	private String requiredCourseNumberDiffStudentCount;
	/**
	 * Package-private, unlike the scalar fields, so code in this package can read or replace the
	 * list without going through the getter or setter.
	 */
	@ApiModelProperty(value = "必修课门数不同学生数据")
	List<BonusVerificationTemplateRequiredCourseNumberDiffVO> templateRequiredCourseNumberDiffList;


	/**
	 * Second group, built the same way as the first; its two counts are likewise independent of
	 * the list below.
	 */
	@ApiModelProperty(value = "排名相同学院数量")
	private String evaluteOrStudentRankEqualsDeptCount;
	@ApiModelProperty(value = "排名相同学生数量")
	private String evaluteOrStudentRankEqualsStudentCount;
	@ApiModelProperty(value = "排名相同学生数据")
	List<BonusVerificationTemplateEvaluteOrStudentRankEqualsVO> templateEvaluteOrStudentRankEqualsList;


	/**
	 * Third group, same shape again; each group's list has its own element type, so rows cannot be
	 * mixed between groups without a compile error.
	 */
	@ApiModelProperty(value = "同专业总人数不同学院数量")
	private String evaluteOrScoreNumberDiffDeptCount;
	@ApiModelProperty(value = "同专业总人数不同学生数量")
	private String evaluteOrScoreNumberDiffStudentCount;
	@ApiModelProperty(value = "同专业总人数不同学院数据")
	List<BonusVerificationTemplateEvaluteOrScoreNumberDiffVO> templateEvaluteOrScoreNumberDiffList;



	/**
	 * Getters and setters are plain field access with no defaults, so any field never set reads
	 * back as null.
	 */
	public String getYear() {
		return this.year;
	}

	public String getMonth() {
		return this.month;
	}

	public String getDay() {
		return this.day;
	}

	public String getStartYear() {
		return this.startYear;
	}

	public String getEndYear() {
		return this.endYear;
	}

	public String getTotalStudentCount() {
		return this.totalStudentCount;
	}

	public String getRequiredCourseNumberDiffDeptCount() {
		return this.requiredCourseNumberDiffDeptCount;
	}

	public String getRequiredCourseNumberDiffStudentCount() {
		return this.requiredCourseNumberDiffStudentCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result are visible
	 * in this object and affect its equals and hashCode.
	 */
	public List<BonusVerificationTemplateRequiredCourseNumberDiffVO> getTemplateRequiredCourseNumberDiffList() {
		return this.templateRequiredCourseNumberDiffList;
	}

	public String getEvaluteOrStudentRankEqualsDeptCount() {
		return this.evaluteOrStudentRankEqualsDeptCount;
	}

	public String getEvaluteOrStudentRankEqualsStudentCount() {
		return this.evaluteOrStudentRankEqualsStudentCount;
	}

	public List<BonusVerificationTemplateEvaluteOrStudentRankEqualsVO> getTemplateEvaluteOrStudentRankEqualsList() {
		return this.templateEvaluteOrStudentRankEqualsList;
	}

	public String getEvaluteOrScoreNumberDiffDeptCount() {
		return this.evaluteOrScoreNumberDiffDeptCount;
	}

	public String getEvaluteOrScoreNumberDiffStudentCount() {
		return this.evaluteOrScoreNumberDiffStudentCount;
	}

	public List<BonusVerificationTemplateEvaluteOrScoreNumberDiffVO> getTemplateEvaluteOrScoreNumberDiffList() {
		return this.templateEvaluteOrScoreNumberDiffList;
	}

	public void setYear(final String year) {
		this.year = year;
	}

	public void setMonth(final String month) {
		this.month = month;
	}

	public void setDay(final String day) {
		this.day = day;
	}

	public void setStartYear(final String startYear) {
		this.startYear = startYear;
	}

	public void setEndYear(final String endYear) {
		this.endYear = endYear;
	}

	public void setTotalStudentCount(final String totalStudentCount) {
		this.totalStudentCount = totalStudentCount;
	}

	public void setRequiredCourseNumberDiffDeptCount(final String requiredCourseNumberDiffDeptCount) {
		this.requiredCourseNumberDiffDeptCount = requiredCourseNumberDiffDeptCount;
	}

	public void setRequiredCourseNumberDiffStudentCount(final String requiredCourseNumberDiffStudentCount) {
		this.requiredCourseNumberDiffStudentCount = requiredCourseNumberDiffStudentCount;
	}

	/**
	 * Keeps the caller's reference, so later changes the caller makes to that list show up here;
	 * null is accepted and is handled by equals, hashCode and toString.
	 */
	public void setTemplateRequiredCourseNumberDiffList(final List<BonusVerificationTemplateRequiredCourseNumberDiffVO> templateRequiredCourseNumberDiffList) {
		this.templateRequiredCourseNumberDiffList = templateRequiredCourseNumberDiffList;
	}

	public void setEvaluteOrStudentRankEqualsDeptCount(final String evaluteOrStudentRankEqualsDeptCount) {
		this.evaluteOrStudentRankEqualsDeptCount = evaluteOrStudentRankEqualsDeptCount;
	}

	public void setEvaluteOrStudentRankEqualsStudentCount(final String evaluteOrStudentRankEqualsStudentCount) {
		this.evaluteOrStudentRankEqualsStudentCount = evaluteOrStudentRankEqualsStudentCount;
	}

	public void setTemplateEvaluteOrStudentRankEqualsList(final List<BonusVerificationTemplateEvaluteOrStudentRankEqualsVO> templateEvaluteOrStudentRankEqualsList) {
		this.templateEvaluteOrStudentRankEqualsList = templateEvaluteOrStudentRankEqualsList;
	}

	public void setEvaluteOrScoreNumberDiffDeptCount(final String evaluteOrScoreNumberDiffDeptCount) {
		this.evaluteOrScoreNumberDiffDeptCount = evaluteOrScoreNumberDiffDeptCount;
	}

	public void setEvaluteOrScoreNumberDiffStudentCount(final String evaluteOrScoreNumberDiffStudentCount) {
		this.evaluteOrScoreNumberDiffStudentCount = evaluteOrScoreNumberDiffStudentCount;
	}

	public void setTemplateEvaluteOrScoreNumberDiffList(final List<BonusVerificationTemplateEvaluteOrScoreNumberDiffVO> templateEvaluteOrScoreNumberDiffList) {
		this.templateEvaluteOrScoreNumberDiffList = templateEvaluteOrScoreNumberDiffList;
	}

	/**
	 * Field-by-field equality: two objects are equal only when each of the fifteen fields matches,
	 * where two nulls count as equal and a null against a non-null does not. Example: both with
	 * year null and every other field matching are equal; year null against year "x" makes them
	 * unequal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof BonusVerificationExportDataVO)) {
			return false;
		}
		final BonusVerificationExportDataVO other = (BonusVerificationExportDataVO) o;
		// Asks the other object whether it accepts this one, so a subclass that overrides canEqual
		// refuses equality with a plain instance and the relation stays symmetric in both
		// directions.
		if (!other.canEqual(this)) {
			return false;
		}
		// Fields are read through the getters, so a subclass that overrides a getter changes what
		// equals compares.
		final Object this$year = this.getYear();
		final Object other$year = other.getYear();
		if (this$year == null ? other$year != null : !this$year.equals(other$year)) {
			return false;
		}
		final Object this$month = this.getMonth();
		final Object other$month = other.getMonth();
		if (this$month == null ? other$month != null : !this$month.equals(other$month)) {
			return false;
		}
		final Object this$day = this.getDay();
		final Object other$day = other.getDay();
		if (this$day == null ? other$day != null : !this$day.equals(other$day)) {
			return false;
		}
		final Object this$startYear = this.getStartYear();
		final Object other$startYear = other.getStartYear();
		if (this$startYear == null ? other$startYear != null : !this$startYear.equals(other$startYear)) {
			return false;
		}
		final Object this$endYear = this.getEndYear();
		final Object other$endYear = other.getEndYear();
		if (this$endYear == null ? other$endYear != null : !this$endYear.equals(other$endYear)) {
			return false;
		}
		final Object this$totalStudentCount = this.getTotalStudentCount();
		final Object other$totalStudentCount = other.getTotalStudentCount();
		if (this$totalStudentCount == null ? other$totalStudentCount != null : !this$totalStudentCount.equals(other$totalStudentCount)) {
			return false;
		}
		final Object this$requiredCourseNumberDiffDeptCount = this.getRequiredCourseNumberDiffDeptCount();
		final Object other$requiredCourseNumberDiffDeptCount = other.getRequiredCourseNumberDiffDeptCount();
		if (this$requiredCourseNumberDiffDeptCount == null ? other$requiredCourseNumberDiffDeptCount != null : !this$requiredCourseNumberDiffDeptCount.equals(other$requiredCourseNumberDiffDeptCount)) {
			return false;
		}
		final Object this$requiredCourseNumberDiffStudentCount = this.getRequiredCourseNumberDiffStudentCount();
		final Object other$requiredCourseNumberDiffStudentCount = other.getRequiredCourseNumberDiffStudentCount();
		if (this$requiredCourseNumberDiffStudentCount == null ? other$requiredCourseNumberDiffStudentCount != null : !this$requiredCourseNumberDiffStudentCount.equals(other$requiredCourseNumberDiffStudentCount)) {
			return false;
		}
		// Lists are compared with List.equals, which is order-sensitive and relies on the element
		// types' own equals; the same rows in a different order make the two objects unequal.
		final Object this$templateRequiredCourseNumberDiffList = this.getTemplateRequiredCourseNumberDiffList();
		final Object other$templateRequiredCourseNumberDiffList = other.getTemplateRequiredCourseNumberDiffList();
		if (this$templateRequiredCourseNumberDiffList == null ? other$templateRequiredCourseNumberDiffList != null : !this$templateRequiredCourseNumberDiffList.equals(other$templateRequiredCourseNumberDiffList)) {
			return false;
		}
		final Object this$evaluteOrStudentRankEqualsDeptCount = this.getEvaluteOrStudentRankEqualsDeptCount();
		final Object other$evaluteOrStudentRankEqualsDeptCount = other.getEvaluteOrStudentRankEqualsDeptCount();
		if (this$evaluteOrStudentRankEqualsDeptCount == null ? other$evaluteOrStudentRankEqualsDeptCount != null : !this$evaluteOrStudentRankEqualsDeptCount.equals(other$evaluteOrStudentRankEqualsDeptCount)) {
			return false;
		}
		final Object this$evaluteOrStudentRankEqualsStudentCount = this.getEvaluteOrStudentRankEqualsStudentCount();
		final Object other$evaluteOrStudentRankEqualsStudentCount = other.getEvaluteOrStudentRankEqualsStudentCount();
		if (this$evaluteOrStudentRankEqualsStudentCount == null ? other$evaluteOrStudentRankEqualsStudentCount != null : !this$evaluteOrStudentRankEqualsStudentCount.equals(other$evaluteOrStudentRankEqualsStudentCount)) {
			return false;
		}
		final Object this$templateEvaluteOrStudentRankEqualsList = this.getTemplateEvaluteOrStudentRankEqualsList();
		final Object other$templateEvaluteOrStudentRankEqualsList = other.getTemplateEvaluteOrStudentRankEqualsList();
		if (this$templateEvaluteOrStudentRankEqualsList == null ? other$templateEvaluteOrStudentRankEqualsList != null : !this$templateEvaluteOrStudentRankEqualsList.equals(other$templateEvaluteOrStudentRankEqualsList)) {
			return false;
		}
		final Object this$evaluteOrScoreNumberDiffDeptCount = this.getEvaluteOrScoreNumberDiffDeptCount();
		final Object other$evaluteOrScoreNumberDiffDeptCount = other.getEvaluteOrScoreNumberDiffDeptCount();
		if (this$evaluteOrScoreNumberDiffDeptCount == null ? other$evaluteOrScoreNumberDiffDeptCount != null : !this$evaluteOrScoreNumberDiffDeptCount.equals(other$evaluteOrScoreNumberDiffDeptCount)) {
			return false;
		}
		final Object this$evaluteOrScoreNumberDiffStudentCount = this.getEvaluteOrScoreNumberDiffStudentCount();
		final Object other$evaluteOrScoreNumberDiffStudentCount = other.getEvaluteOrScoreNumberDiffStudentCount();
		if (this$evaluteOrScoreNumberDiffStudentCount == null ? other$evaluteOrScoreNumberDiffStudentCount != null : !this$evaluteOrScoreNumberDiffStudentCount.equals(other$evaluteOrScoreNumberDiffStudentCount)) {
			return false;
		}
		final Object this$templateEvaluteOrScoreNumberDiffList = this.getTemplateEvaluteOrScoreNumberDiffList();
		final Object other$templateEvaluteOrScoreNumberDiffList = other.getTemplateEvaluteOrScoreNumberDiffList();
		if (this$templateEvaluteOrScoreNumberDiffList == null ? other$templateEvaluteOrScoreNumberDiffList != null : !this$templateEvaluteOrScoreNumberDiffList.equals(other$templateEvaluteOrScoreNumberDiffList)) {
			return false;
		}
		// Reached only when every field matched.
		return true;
	}

	/**
	 * Hook used by equals; a subclass that adds its own state should override it to accept only
	 * its own type.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof BonusVerificationExportDataVO;
	}

	/**
	 * Consistent with equals: it hashes the same fields in the same order, so equal objects always
	 * produce equal hashes.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies the running result by 59 and adds the field's hash, or 43 when the
		// field is null. With the first two fields null: 1*59+43 = 102, then 102*59+43 = 6061.
		// Across fifteen fields the int wraps on overflow, which Java does without error.
		final int PRIME = 59;
		int result = 1;
		final Object $year = this.getYear();
		result = result * PRIME + (($year == null) ? 43 : $year.hashCode());
		final Object $month = this.getMonth();
		result = result * PRIME + (($month == null) ? 43 : $month.hashCode());
		final Object $day = this.getDay();
		result = result * PRIME + (($day == null) ? 43 : $day.hashCode());
		final Object $startYear = this.getStartYear();
		result = result * PRIME + (($startYear == null) ? 43 : $startYear.hashCode());
		final Object $endYear = this.getEndYear();
		result = result * PRIME + (($endYear == null) ? 43 : $endYear.hashCode());
		final Object $totalStudentCount = this.getTotalStudentCount();
		result = result * PRIME + (($totalStudentCount == null) ? 43 : $totalStudentCount.hashCode());
		final Object $requiredCourseNumberDiffDeptCount = this.getRequiredCourseNumberDiffDeptCount();
		result = result * PRIME + (($requiredCourseNumberDiffDeptCount == null) ? 43 : $requiredCourseNumberDiffDeptCount.hashCode());
		final Object $requiredCourseNumberDiffStudentCount = this.getRequiredCourseNumberDiffStudentCount();
		result = result * PRIME + (($requiredCourseNumberDiffStudentCount == null) ? 43 : $requiredCourseNumberDiffStudentCount.hashCode());
		final Object $templateRequiredCourseNumberDiffList = this.getTemplateRequiredCourseNumberDiffList();
		// A list's hash depends on its elements and their order, so changing a stored list after
		// this object was put into a hash-based set or map changes its hash and the entry can no
		// longer be found by lookup.
		result = result * PRIME + (($templateRequiredCourseNumberDiffList == null) ? 43 : $templateRequiredCourseNumberDiffList.hashCode());
		final Object $evaluteOrStudentRankEqualsDeptCount = this.getEvaluteOrStudentRankEqualsDeptCount();
		result = result * PRIME + (($evaluteOrStudentRankEqualsDeptCount == null) ? 43 : $evaluteOrStudentRankEqualsDeptCount.hashCode());
		final Object $evaluteOrStudentRankEqualsStudentCount = this.getEvaluteOrStudentRankEqualsStudentCount();
		result = result * PRIME + (($evaluteOrStudentRankEqualsStudentCount == null) ? 43 : $evaluteOrStudentRankEqualsStudentCount.hashCode());
		final Object $templateEvaluteOrStudentRankEqualsList = this.getTemplateEvaluteOrStudentRankEqualsList();
		result = result * PRIME + (($templateEvaluteOrStudentRankEqualsList == null) ? 43 : $templateEvaluteOrStudentRankEqualsList.hashCode());
		final Object $evaluteOrScoreNumberDiffDeptCount = this.getEvaluteOrScoreNumberDiffDeptCount();
		result = result * PRIME + (($evaluteOrScoreNumberDiffDeptCount == null) ? 43 : $evaluteOrScoreNumberDiffDeptCount.hashCode());
		final Object $evaluteOrScoreNumberDiffStudentCount = this.getEvaluteOrScoreNumberDiffStudentCount();
		result = result * PRIME + (($evaluteOrScoreNumberDiffStudentCount == null) ? 43 : $evaluteOrScoreNumberDiffStudentCount.hashCode());
		final Object $templateEvaluteOrScoreNumberDiffList = this.getTemplateEvaluteOrScoreNumberDiffList();
		result = result * PRIME + (($templateEvaluteOrScoreNumberDiffList == null) ? 43 : $templateEvaluteOrScoreNumberDiffList.hashCode());
		return result;
	}

	/**
	 * Prints all fields in declared order; lists print through their own toString, so row objects
	 * appear nested inside, and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "BonusVerificationExportDataVO(year=" + this.getYear() + ", month=" + this.getMonth() + ", day=" + this.getDay() + ", startYear=" + this.getStartYear() + ", endYear=" + this.getEndYear() + ", totalStudentCount=" + this.getTotalStudentCount() + ", requiredCourseNumberDiffDeptCount=" + this.getRequiredCourseNumberDiffDeptCount() + ", requiredCourseNumberDiffStudentCount=" + this.getRequiredCourseNumberDiffStudentCount() + ", templateRequiredCourseNumberDiffList=" + this.getTemplateRequiredCourseNumberDiffList() + ", evaluteOrStudentRankEqualsDeptCount=" + this.getEvaluteOrStudentRankEqualsDeptCount() + ", evaluteOrStudentRankEqualsStudentCount=" + this.getEvaluteOrStudentRankEqualsStudentCount() + ", templateEvaluteOrStudentRankEqualsList=" + this.getTemplateEvaluteOrStudentRankEqualsList() + ", evaluteOrScoreNumberDiffDeptCount=" + this.getEvaluteOrScoreNumberDiffDeptCount() + ", evaluteOrScoreNumberDiffStudentCount=" + this.getEvaluteOrScoreNumberDiffStudentCount() + ", templateEvaluteOrScoreNumberDiffList=" + this.getTemplateEvaluteOrScoreNumberDiffList() + ")";
	}
}
