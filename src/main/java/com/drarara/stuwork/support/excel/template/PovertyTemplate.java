/*
 * Describes one row of a poverty-certification import spreadsheet as mapped by EasyExcel. Each of
 * the six String fields is bound to a column by its header text, and none is excluded from the
 * sheet. equals and hashCode cover the inherited ExcelTemplate state and all six fields, so two
 * rows are equal only when their cell text matches field for field.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

/**
 * 贫困生导入模板
 *
 */
public class PovertyTemplate extends ExcelTemplate {

	/**
	 * Headers with a leading asterisk must appear exactly, asterisk included, for the column to
	 * bind to this field.
	 */
	@ApiModelProperty(value = "学生姓名")
	@ExcelProperty(value = "*学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;
	@ApiModelProperty(value = "认定等级")
	@ExcelProperty(value = "*认定等级")
	private String povertyLevel;
	@ApiModelProperty(value = "申请学年")
	@ExcelProperty(value = "*申请学年")
	private String schoolYear;
	/**
	 * This header and the applyReason header have no leading asterisk, unlike the four columns
	 * above them.
	 */
	@ApiModelProperty(value = "申请学期")
	@ExcelProperty(value = "申请学期")
	private String schoolTerm;
	@ApiModelProperty(value = "申请理由")
	@ExcelProperty(value = "申请理由")
	private String applyReason;

	/**
	 * A public no-argument constructor lets reflection-based readers such as EasyExcel create one
	 * instance per row before calling the setters.
	 */
	public PovertyTemplate() {
	}

	public String getStudentName() {
		return this.studentName;
	}

	public String getStudentNo() {
		return this.studentNo;
	}

	public String getPovertyLevel() {
		return this.povertyLevel;
	}

	public String getSchoolYear() {
		return this.schoolYear;
	}

	public String getSchoolTerm() {
		return this.schoolTerm;
	}

	public String getApplyReason() {
		return this.applyReason;
	}

	public void setStudentName(final String studentName) {
		this.studentName = studentName;
	}

	public void setStudentNo(final String studentNo) {
		this.studentNo = studentNo;
	}

	public void setPovertyLevel(final String povertyLevel) {
		this.povertyLevel = povertyLevel;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setSchoolTerm(final String schoolTerm) {
		this.schoolTerm = schoolTerm;
	}

	public void setApplyReason(final String applyReason) {
		this.applyReason = applyReason;
	}

	public String toString() {
		return "PovertyTemplate(studentName=" + this.getStudentName() + ", studentNo=" + this.getStudentNo() + ", povertyLevel=" + this.getPovertyLevel() + ", schoolYear=" + this.getSchoolYear() + ", schoolTerm=" + this.getSchoolTerm() + ", applyReason=" + this.getApplyReason() + ")";
	}

	/**
	 * Identity, type, the mutual canEqual check and the inherited state are tested first. Then
	 * each field is compared null-safely in declaration order, and the first mismatch returns
	 * false.
	 */
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof PovertyTemplate)) {
			return false;
		} else {
			PovertyTemplate other = (PovertyTemplate)o;
			if (!other.canEqual(this)) {
				return false;
			} else if (!super.equals(o)) {
				return false;
			} else {
				// This block uses the same null-safe check written with a label. A match breaks
				// out of the block, and a mismatch, such as null against a name, falls through to
				// return false.
				label71: {
					Object this$studentName = this.getStudentName();
					Object other$studentName = other.getStudentName();
					if (this$studentName == null) {
						if (other$studentName == null) {
							break label71;
						}
					} else if (this$studentName.equals(other$studentName)) {
						break label71;
					}

					return false;
				}

				Object this$studentNo = this.getStudentNo();
				Object other$studentNo = other.getStudentNo();
				if (this$studentNo == null) {
					if (other$studentNo != null) {
						return false;
					}
				} else if (!this$studentNo.equals(other$studentNo)) {
					return false;
				}

				Object this$povertyLevel = this.getPovertyLevel();
				Object other$povertyLevel = other.getPovertyLevel();
				if (this$povertyLevel == null) {
					if (other$povertyLevel != null) {
						return false;
					}
				} else if (!this$povertyLevel.equals(other$povertyLevel)) {
					return false;
				}

				label50: {
					Object this$schoolYear = this.getSchoolYear();
					Object other$schoolYear = other.getSchoolYear();
					if (this$schoolYear == null) {
						if (other$schoolYear == null) {
							break label50;
						}
					} else if (this$schoolYear.equals(other$schoolYear)) {
						break label50;
					}

					return false;
				}

				Object this$schoolTerm = this.getSchoolTerm();
				Object other$schoolTerm = other.getSchoolTerm();
				if (this$schoolTerm == null) {
					if (other$schoolTerm != null) {
						return false;
					}
				} else if (!this$schoolTerm.equals(other$schoolTerm)) {
					return false;
				}

				Object this$applyReason = this.getApplyReason();
				Object other$applyReason = other.getApplyReason();
				if (this$applyReason == null) {
					if (other$applyReason != null) {
						return false;
					}
				} else if (!this$applyReason.equals(other$applyReason)) {
					return false;
				}

				return true;
			}
		}
	}

	/**
	 * Any instance of this class or a subclass passes. A subclass narrowing it makes equality fail
	 * from either side.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof PovertyTemplate;
	}

	/**
	 * Starting from ExcelTemplate's hash, each field in equals order is folded in as result * 59 +
	 * the field's hash, with 43 for null. For example, from 2 with a null studentName the result
	 * is 2 * 59 + 43 = 161. Overflow wraps silently, and because the fields match those in equals,
	 * equal rows hash the same.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = super.hashCode();
		Object $studentName = this.getStudentName();
		result = result * 59 + ($studentName == null ? 43 : $studentName.hashCode());
		Object $studentNo = this.getStudentNo();
		result = result * 59 + ($studentNo == null ? 43 : $studentNo.hashCode());
		Object $povertyLevel = this.getPovertyLevel();
		result = result * 59 + ($povertyLevel == null ? 43 : $povertyLevel.hashCode());
		Object $schoolYear = this.getSchoolYear();
		result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		Object $schoolTerm = this.getSchoolTerm();
		result = result * 59 + ($schoolTerm == null ? 43 : $schoolTerm.hashCode());
		Object $applyReason = this.getApplyReason();
		result = result * 59 + ($applyReason == null ? 43 : $applyReason.hashCode());
		return result;
	}
}
