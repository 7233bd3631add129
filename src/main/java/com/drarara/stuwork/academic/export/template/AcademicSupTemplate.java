/*
 * Row model for an EasyExcel sheet of per-student academic support records. Each instance is one
 * row, and each field with @ExcelProperty that is not ignored becomes a column headed by its
 * annotation text. No index is given, so columns follow field declaration order. The identity
 * fields (student number, name, department, class, grade, school year, term) come first, then the
 * 一课 level with GPA and class GPA rank, then the 二课 level with required credits and compulsory
 * result. All values are held as String, so cells are written as text and any number formatting
 * has to happen before the setters are called.
 */
package com.drarara.stuwork.academic.export.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

/**
 * Equality and hashing below read only this class's fields and never call the superclass, so any
 * state held by ExcelTemplate has no effect on them.
 */
public class AcademicSupTemplate extends ExcelTemplate {
	@ExcelProperty("学号")
	private String studentNo;

	@ExcelProperty("姓名")
	private String studentName;

	@ExcelProperty("院系")
	private String deptName;

	@ExcelProperty("班级")
	private String className;

	@ExcelProperty("所属年级")
	private String grade;

	@ExcelProperty("学年")
	private String schoolYear;

	@ExcelProperty("学期")
	private String schoolTerm;

	/**
	 * Only the fields marked with ColumnWidth get a fixed width of 18; the seven identity columns
	 * above carry no width of their own.
	 */
	@ColumnWidth(18)
	@ExcelProperty("一课帮扶等级")
	private String firstLevel;
	/**
	 * ExcelIgnore wins over ExcelProperty, so this field is neither written nor read as a column
	 * and its header text never appears. The value still stays on the object and counts in equals,
	 * hashCode and toString.
	 */
	@ExcelProperty("一课原因")
	@ExcelIgnore
	private String firstReason;

	/**
	 * A GPA such as 3.45 arrives already formatted by the caller and lands as a text cell, not a
	 * numeric one; the same holds for the rank and the required credits.
	 */
	@ColumnWidth(18)
	@ExcelProperty("GPA")
	private String gpa;

	@ColumnWidth(18)
	@ExcelProperty("GPA班级排名")
	private String gpaRank;


	@ColumnWidth(18)
	@ExcelProperty("二课帮扶等级")
	private String secondLevel;
	/**
	 * This field is kept out of the sheet the same way as the first reason, so the 二课 group
	 * exports exactly three columns: level, required credits and compulsory result.
	 */
	@ExcelProperty("二课原因")
	@ExcelIgnore
	private String secondReason;

	@ColumnWidth(18)
	@ExcelProperty("二课应完成学分")
	private String requireScore;

	@ColumnWidth(18)
	@ExcelProperty("二课必修")
	private String courseResult;

	public String getStudentNo() {
		return studentNo;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getClassName() {
		return className;
	}

	public String getGrade() {
		return grade;
	}

	public String getSchoolYear() {
		return schoolYear;
	}

	public String getSchoolTerm() {
		return schoolTerm;
	}

	public String getFirstLevel() {
		return firstLevel;
	}

	public String getFirstReason() {
		return firstReason;
	}

	public String getGpa() {
		return gpa;
	}

	public String getGpaRank() {
		return gpaRank;
	}

	public String getSecondLevel() {
		return secondLevel;
	}

	public String getSecondReason() {
		return secondReason;
	}

	public String getRequireScore() {
		return requireScore;
	}

	public String getCourseResult() {
		return courseResult;
	}

	/**
	 * The setters store the value as given, with no trimming or null check, so a null stays null
	 * and only equals another null in equals.
	 */
	public void setStudentNo(final String studentNo) {
		this.studentNo = studentNo;
	}

	public void setStudentName(final String studentName) {
		this.studentName = studentName;
	}

	public void setDeptName(final String deptName) {
		this.deptName = deptName;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public void setGrade(final String grade) {
		this.grade = grade;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setSchoolTerm(final String schoolTerm) {
		this.schoolTerm = schoolTerm;
	}

	public void setFirstLevel(final String firstLevel) {
		this.firstLevel = firstLevel;
	}

	public void setFirstReason(final String firstReason) {
		this.firstReason = firstReason;
	}

	public void setGpa(final String gpa) {
		this.gpa = gpa;
	}

	public void setGpaRank(final String gpaRank) {
		this.gpaRank = gpaRank;
	}

	public void setSecondLevel(final String secondLevel) {
		this.secondLevel = secondLevel;
	}

	public void setSecondReason(final String secondReason) {
		this.secondReason = secondReason;
	}

	public void setRequireScore(final String requireScore) {
		this.requireScore = requireScore;
	}

	public void setCourseResult(final String courseResult) {
		this.courseResult = courseResult;
	}

	/**
	 * Two rows are equal only when all fifteen fields match. The ignored reason fields count too,
	 * so two rows that export identical cells can still be unequal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false here without a separate
		// check.
		if (!(o instanceof AcademicSupTemplate)) {
			return false;
		}
		final AcademicSupTemplate other = (AcademicSupTemplate) o;
		// Asking the other object's canEqual keeps the relation symmetric. A subclass that
		// overrides canEqual to test its own type refuses equality with a plain instance from
		// either side.
		if (!other.canEqual(this)) {
			return false;
		}
		// Each field is compared null-safely: two nulls match, a single null fails, and otherwise
		// String.equals decides. The first mismatch returns false, and later fields are not read.
		final Object this$studentNo = this.getStudentNo();
		final Object other$studentNo = other.getStudentNo();
		if (this$studentNo == null ? other$studentNo != null : !this$studentNo.equals(other$studentNo)) {
			return false;
		}
		final Object this$studentName = this.getStudentName();
		final Object other$studentName = other.getStudentName();
		if (this$studentName == null ? other$studentName != null : !this$studentName.equals(other$studentName)) {
			return false;
		}
		final Object this$deptName = this.getDeptName();
		final Object other$deptName = other.getDeptName();
		if (this$deptName == null ? other$deptName != null : !this$deptName.equals(other$deptName)) {
			return false;
		}
		final Object this$className = this.getClassName();
		final Object other$className = other.getClassName();
		if (this$className == null ? other$className != null : !this$className.equals(other$className)) {
			return false;
		}
		final Object this$grade = this.getGrade();
		final Object other$grade = other.getGrade();
		if (this$grade == null ? other$grade != null : !this$grade.equals(other$grade)) {
			return false;
		}
		final Object this$schoolYear = this.getSchoolYear();
		final Object other$schoolYear = other.getSchoolYear();
		if (this$schoolYear == null ? other$schoolYear != null : !this$schoolYear.equals(other$schoolYear)) {
			return false;
		}
		final Object this$schoolTerm = this.getSchoolTerm();
		final Object other$schoolTerm = other.getSchoolTerm();
		if (this$schoolTerm == null ? other$schoolTerm != null : !this$schoolTerm.equals(other$schoolTerm)) {
			return false;
		}
		final Object this$firstLevel = this.getFirstLevel();
		final Object other$firstLevel = other.getFirstLevel();
		if (this$firstLevel == null ? other$firstLevel != null : !this$firstLevel.equals(other$firstLevel)) {
			return false;
		}
		final Object this$firstReason = this.getFirstReason();
		final Object other$firstReason = other.getFirstReason();
		if (this$firstReason == null ? other$firstReason != null : !this$firstReason.equals(other$firstReason)) {
			return false;
		}
		final Object this$gpa = this.getGpa();
		final Object other$gpa = other.getGpa();
		if (this$gpa == null ? other$gpa != null : !this$gpa.equals(other$gpa)) {
			return false;
		}
		final Object this$gpaRank = this.getGpaRank();
		final Object other$gpaRank = other.getGpaRank();
		if (this$gpaRank == null ? other$gpaRank != null : !this$gpaRank.equals(other$gpaRank)) {
			return false;
		}
		final Object this$secondLevel = this.getSecondLevel();
		final Object other$secondLevel = other.getSecondLevel();
		if (this$secondLevel == null ? other$secondLevel != null : !this$secondLevel.equals(other$secondLevel)) {
			return false;
		}
		final Object this$secondReason = this.getSecondReason();
		final Object other$secondReason = other.getSecondReason();
		if (this$secondReason == null ? other$secondReason != null : !this$secondReason.equals(other$secondReason)) {
			return false;
		}
		final Object this$requireScore = this.getRequireScore();
		final Object other$requireScore = other.getRequireScore();
		if (this$requireScore == null ? other$requireScore != null : !this$requireScore.equals(other$requireScore)) {
			return false;
		}
		final Object this$courseResult = this.getCourseResult();
		final Object other$courseResult = other.getCourseResult();
		if (this$courseResult == null ? other$courseResult != null : !this$courseResult.equals(other$courseResult)) {
			return false;
		}
		return true;
	}

	/**
	 * This is the hook for the symmetry check in equals. A subclass that adds fields and overrides
	 * this to test its own type keeps its instances from comparing equal to plain ones.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof AcademicSupTemplate;
	}

	/**
	 * Folds the fields in the same order that equals checks them: result starts at 1, and each
	 * field applies result = result*59 + h, with h = 43 for null. If the first two fields are
	 * null, the steps run 1 -> 102 -> 6061. The int arithmetic wraps silently on overflow. Equal
	 * objects get equal hashes because both methods use the same fields.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $studentNo = this.getStudentNo();
		result = result * 59 + ($studentNo == null ? 43 : $studentNo.hashCode());
		final Object $studentName = this.getStudentName();
		result = result * 59 + ($studentName == null ? 43 : $studentName.hashCode());
		final Object $deptName = this.getDeptName();
		result = result * 59 + ($deptName == null ? 43 : $deptName.hashCode());
		final Object $className = this.getClassName();
		result = result * 59 + ($className == null ? 43 : $className.hashCode());
		final Object $grade = this.getGrade();
		result = result * 59 + ($grade == null ? 43 : $grade.hashCode());
		final Object $schoolYear = this.getSchoolYear();
		result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		final Object $schoolTerm = this.getSchoolTerm();
		result = result * 59 + ($schoolTerm == null ? 43 : $schoolTerm.hashCode());
		final Object $firstLevel = this.getFirstLevel();
		result = result * 59 + ($firstLevel == null ? 43 : $firstLevel.hashCode());
		final Object $firstReason = this.getFirstReason();
		result = result * 59 + ($firstReason == null ? 43 : $firstReason.hashCode());
		final Object $gpa = this.getGpa();
		result = result * 59 + ($gpa == null ? 43 : $gpa.hashCode());
		final Object $gpaRank = this.getGpaRank();
		result = result * 59 + ($gpaRank == null ? 43 : $gpaRank.hashCode());
		final Object $secondLevel = this.getSecondLevel();
		result = result * 59 + ($secondLevel == null ? 43 : $secondLevel.hashCode());
		final Object $secondReason = this.getSecondReason();
		result = result * 59 + ($secondReason == null ? 43 : $secondReason.hashCode());
		final Object $requireScore = this.getRequireScore();
		result = result * 59 + ($requireScore == null ? 43 : $requireScore.hashCode());
		final Object $courseResult = this.getCourseResult();
		result = result * 59 + ($courseResult == null ? 43 : $courseResult.hashCode());
		return result;
	}

	/**
	 * Prints every field, including the two reasons the sheet ignores, so logs can show values
	 * that never reach the export.
	 */
	@Override
	public String toString() {
		return "AcademicSupTemplate(studentNo=" + this.getStudentNo() + ", studentName=" + this.getStudentName() + ", deptName=" + this.getDeptName() + ", className=" + this.getClassName() + ", grade=" + this.getGrade() + ", schoolYear=" + this.getSchoolYear() + ", schoolTerm=" + this.getSchoolTerm() + ", firstLevel=" + this.getFirstLevel() + ", firstReason=" + this.getFirstReason() + ", gpa=" + this.getGpa() + ", gpaRank=" + this.getGpaRank() + ", secondLevel=" + this.getSecondLevel() + ", secondReason=" + this.getSecondReason() + ", requireScore=" + this.getRequireScore() + ", courseResult=" + this.getCourseResult() + ")";
	}
}
