/*
 * Describes one row of an enlistment import spreadsheet as mapped by EasyExcel. Six String fields
 * are bound to columns by their header text, and studentId is excluded from the sheet and changes
 * only through its setter. equals and hashCode compare all seven fields after the inherited
 * ExcelTemplate state, so a resolved studentId counts toward equality just as the cell text does.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

/**
 * 征兵入伍导入模板
 *
 */
public class EnlistStudentTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;
	/**
	 * Unlike the other column headers in this class, this one has no leading asterisk, so the
	 * sheet's header cell for this column reads plain "姓名".
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "*学年")
	private String schoolYear;

	@ApiModelProperty(value = "入伍分类")
	@ExcelProperty(value = "*入伍分类")
	private String enlistClassify;
	/**
	 * Both dates are kept as the cell's String form, so this class applies no date format, parsing
	 * or check that retireDay falls after enlistDay.
	 */
	@ApiModelProperty(value = "入伍日期")
	@ExcelProperty(value = "*入伍日期")
	private String enlistDay;

	@ApiModelProperty(value = "预计退役日期")
	@ExcelProperty(value = "*预计退役日期")
	private String retireDay;

	/**
	 * Not read from or written to the sheet; this field stays null until setStudentId is called.
	 */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	public String getStudentNo() {
		return this.studentNo;
	}

	public String getStudentName() {
		return this.studentName;
	}

	public String getSchoolYear() {
		return this.schoolYear;
	}

	public String getEnlistClassify() {
		return this.enlistClassify;
	}

	public String getEnlistDay() {
		return this.enlistDay;
	}

	public String getRetireDay() {
		return this.retireDay;
	}

	public Long getStudentId() {
		return this.studentId;
	}

	public void setStudentNo(final String studentNo) {
		this.studentNo = studentNo;
	}

	public void setStudentName(final String studentName) {
		this.studentName = studentName;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setEnlistClassify(final String enlistClassify) {
		this.enlistClassify = enlistClassify;
	}

	public void setEnlistDay(final String enlistDay) {
		this.enlistDay = enlistDay;
	}

	public void setRetireDay(final String retireDay) {
		this.retireDay = retireDay;
	}

	public void setStudentId(final Long studentId) {
		this.studentId = studentId;
	}

	public String toString() {
		return "EnlistStudentTemplate(studentNo=" + this.getStudentNo() + ", studentName=" + this.getStudentName() + ", schoolYear=" + this.getSchoolYear() + ", enlistClassify=" + this.getEnlistClassify() + ", enlistDay=" + this.getEnlistDay() + ", retireDay=" + this.getRetireDay() + ", studentId=" + this.getStudentId() + ")";
	}

	/**
	 * The checks run through identity, type, a mutual canEqual check, the inherited state, then
	 * each field with studentId first. Each field is null-safe: two nulls match, while null
	 * against a value, or two unequal values, returns false at once.
	 */
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof EnlistStudentTemplate)) {
			return false;
		} else {
			EnlistStudentTemplate other = (EnlistStudentTemplate)o;
			if (!other.canEqual(this)) {
				return false;
			} else if (!super.equals(o)) {
				return false;
			} else {
				Object this$studentId = this.getStudentId();
				Object other$studentId = other.getStudentId();
				if (this$studentId == null) {
					if (other$studentId != null) {
						return false;
					}
				} else if (!this$studentId.equals(other$studentId)) {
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

				Object this$studentName = this.getStudentName();
				Object other$studentName = other.getStudentName();
				if (this$studentName == null) {
					if (other$studentName != null) {
						return false;
					}
				} else if (!this$studentName.equals(other$studentName)) {
					return false;
				}

				Object this$schoolYear = this.getSchoolYear();
				Object other$schoolYear = other.getSchoolYear();
				if (this$schoolYear == null) {
					if (other$schoolYear != null) {
						return false;
					}
				} else if (!this$schoolYear.equals(other$schoolYear)) {
					return false;
				}

				Object this$enlistClassify = this.getEnlistClassify();
				Object other$enlistClassify = other.getEnlistClassify();
				if (this$enlistClassify == null) {
					if (other$enlistClassify != null) {
						return false;
					}
				} else if (!this$enlistClassify.equals(other$enlistClassify)) {
					return false;
				}

				// This block uses the same null-safe comparison in labeled form. A match breaks
				// out, and otherwise execution reaches return false.
				label73: {
					Object this$enlistDay = this.getEnlistDay();
					Object other$enlistDay = other.getEnlistDay();
					if (this$enlistDay == null) {
						if (other$enlistDay == null) {
							break label73;
						}
					} else if (this$enlistDay.equals(other$enlistDay)) {
						break label73;
					}

					return false;
				}

				Object this$retireDay = this.getRetireDay();
				Object other$retireDay = other.getRetireDay();
				if (this$retireDay == null) {
					if (other$retireDay != null) {
						return false;
					}
				} else if (!this$retireDay.equals(other$retireDay)) {
					return false;
				}

				return true;
			}
		}
	}

	/**
	 * Any instance of this class or a subclass is accepted. Overriding it in a subclass restricts
	 * equality in both directions.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof EnlistStudentTemplate;
	}

	/**
	 * The hash folds the seven fields into ExcelTemplate's hash in equals order, using result * 59
	 * + the field's hash and 43 for null. If super gives 0 and all fields are null, the result
	 * after studentId is 43 and after studentNo is 43 * 59 + 43 = 2580. Overflow wraps silently.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = super.hashCode();
		Object $studentId = this.getStudentId();
		result = result * 59 + ($studentId == null ? 43 : $studentId.hashCode());
		Object $studentNo = this.getStudentNo();
		result = result * 59 + ($studentNo == null ? 43 : $studentNo.hashCode());
		Object $studentName = this.getStudentName();
		result = result * 59 + ($studentName == null ? 43 : $studentName.hashCode());
		Object $schoolYear = this.getSchoolYear();
		result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		Object $enlistClassify = this.getEnlistClassify();
		result = result * 59 + ($enlistClassify == null ? 43 : $enlistClassify.hashCode());
		Object $enlistDay = this.getEnlistDay();
		result = result * 59 + ($enlistDay == null ? 43 : $enlistDay.hashCode());
		Object $retireDay = this.getRetireDay();
		result = result * 59 + ($retireDay == null ? 43 : $retireDay.hashCode());
		return result;
	}
}
