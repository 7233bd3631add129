/*
 * Describes one row of a student-aid import spreadsheet as read and written by EasyExcel. Each
 * @ExcelProperty field is bound to the sheet column whose header text it names, leading asterisk
 * included, and holds that cell as a String. The two @ExcelIgnore fields, batchId and studentId,
 * are never taken from or written to the sheet and change only through their setters. equals,
 * canEqual and hashCode all cover the same fifteen fields plus the inherited ExcelTemplate state,
 * so two rows match only when every cell text and both ids match.
 */
package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;

/**
 * 学生资助导入模板
 *
 */
public class CompensateStudentTemplate extends ExcelTemplate {

	/**
	 * The ApiModelProperty text is the Swagger description and the ExcelProperty text is the
	 * column header. They differ by the leading asterisk and are separate strings, so editing one
	 * leaves the other unchanged.
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	private String studentName;
	@ApiModelProperty(value = "联系电话")
	@ExcelProperty(value = "*联系电话")
	private String phone;

	@ApiModelProperty(value = "申请批次")
	@ExcelProperty(value = "*申请批次")
	private String batchName;

	@ApiModelProperty(value = "资助状态")
	@ExcelProperty(value = "*资助状态")
	private String status;

	@ApiModelProperty(value = "资助类型")
	@ExcelProperty(value = "*资助类型")
	private String compensateType;

	/**
	 * The amount is held as a String, not a number, so nothing in this class parses, rounds or
	 * range-checks it; any numeric handling has to happen on the value after it is read.
	 */
	@ApiModelProperty(value = "应发总金额")
	@ExcelProperty(value = "*应发总金额")
	private String amount;

	@ApiModelProperty(value = "工作地点")
	@ExcelProperty(value = "*工作地点")
	private String workPlace;

	@ApiModelProperty(value = "地址详情")
	@ExcelProperty(value = "*地址详情")
	private String detailedPlace;

	@ApiModelProperty(value = "工作岗位")
	@ExcelProperty(value = "*工作岗位")
	private String job;
	/**
	 * The service term is likewise kept as raw String text, with no conversion to a count of years
	 * here.
	 */
	@ApiModelProperty(value = "服务年限")
	@ExcelProperty(value = "*服务年限")
	private String serviceYear;

	@ApiModelProperty(value = "单位联系人")
	@ExcelProperty(value = "*单位联系人")
	private String workContactPerson;
	@ApiModelProperty(value = "单位联系方式")
	@ExcelProperty(value = "*单位联系方式")
	private String workContactPhone;


	@ApiModelProperty(value = "批次ID")
	@ExcelIgnore
	private Long batchId;
	/**
	 * The student id is also ignored by the sheet mapping and starts as null. Like batchId it
	 * takes part in equals and hashCode, so filling it in alters both.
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

	public String getPhone() {
		return this.phone;
	}

	public String getBatchName() {
		return this.batchName;
	}

	public String getStatus() {
		return this.status;
	}

	public String getCompensateType() {
		return this.compensateType;
	}

	public String getAmount() {
		return this.amount;
	}

	public String getWorkPlace() {
		return this.workPlace;
	}

	public String getDetailedPlace() {
		return this.detailedPlace;
	}

	public String getJob() {
		return this.job;
	}

	public String getServiceYear() {
		return this.serviceYear;
	}

	public String getWorkContactPerson() {
		return this.workContactPerson;
	}

	public String getWorkContactPhone() {
		return this.workContactPhone;
	}

	public Long getBatchId() {
		return this.batchId;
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

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public void setBatchName(final String batchName) {
		this.batchName = batchName;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setCompensateType(final String compensateType) {
		this.compensateType = compensateType;
	}

	public void setAmount(final String amount) {
		this.amount = amount;
	}

	public void setWorkPlace(final String workPlace) {
		this.workPlace = workPlace;
	}

	public void setDetailedPlace(final String detailedPlace) {
		this.detailedPlace = detailedPlace;
	}

	public void setJob(final String job) {
		this.job = job;
	}

	public void setServiceYear(final String serviceYear) {
		this.serviceYear = serviceYear;
	}

	public void setWorkContactPerson(final String workContactPerson) {
		this.workContactPerson = workContactPerson;
	}

	public void setWorkContactPhone(final String workContactPhone) {
		this.workContactPhone = workContactPhone;
	}

	public void setBatchId(final Long batchId) {
		this.batchId = batchId;
	}

	public void setStudentId(final Long studentId) {
		this.studentId = studentId;
	}

	/**
	 * Every value is read through its getter, so a null field prints as the text "null" rather
	 * than failing.
	 */
	public String toString() {
		return "CompensateStudentTemplate(studentNo=" + this.getStudentNo() + ", studentName=" + this.getStudentName() + ", phone=" + this.getPhone() + ", batchName=" + this.getBatchName() + ", status=" + this.getStatus() + ", compensateType=" + this.getCompensateType() + ", amount=" + this.getAmount() + ", workPlace=" + this.getWorkPlace() + ", detailedPlace=" + this.getDetailedPlace() + ", job=" + this.getJob() + ", serviceYear=" + this.getServiceYear() + ", workContactPerson=" + this.getWorkContactPerson() + ", workContactPhone=" + this.getWorkContactPhone() + ", batchId=" + this.getBatchId() + ", studentId=" + this.getStudentId() + ")";
	}

	/**
	 * The checks run in this order: same reference, then type, then canEqual, then inherited
	 * state, then each field. The first failing check returns false, so later fields are never
	 * read.
	 */
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof CompensateStudentTemplate)) {
			return false;
		} else {
			CompensateStudentTemplate other = (CompensateStudentTemplate)o;
			// canEqual is called on the other object with this as the argument. A subclass that
			// narrows canEqual therefore refuses equality in both directions, which keeps equals
			// symmetric across the type hierarchy.
			if (!other.canEqual(this)) {
				return false;
			} else if (!super.equals(o)) {
				return false;
			} else {
				// Each field check is null-safe. Two nulls count as equal, null against a value is
				// unequal, and otherwise Long or String equals decides. The two ids are compared
				// first, then the sheet columns.
				Object this$batchId = this.getBatchId();
				Object other$batchId = other.getBatchId();
				if (this$batchId == null) {
					if (other$batchId != null) {
						return false;
					}
				} else if (!this$batchId.equals(other$batchId)) {
					return false;
				}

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

				// The labeled block is the same null-safe test written the other way round. A
				// match breaks out of the block, and anything else falls through to return false.
				// For example, a null studentName here against "Li" in the other row skips both
				// breaks and returns false.
				label213: {
					Object this$studentName = this.getStudentName();
					Object other$studentName = other.getStudentName();
					if (this$studentName == null) {
						if (other$studentName == null) {
							break label213;
						}
					} else if (this$studentName.equals(other$studentName)) {
						break label213;
					}

					return false;
				}

				Object this$phone = this.getPhone();
				Object other$phone = other.getPhone();
				if (this$phone == null) {
					if (other$phone != null) {
						return false;
					}
				} else if (!this$phone.equals(other$phone)) {
					return false;
				}

				label199: {
					Object this$batchName = this.getBatchName();
					Object other$batchName = other.getBatchName();
					if (this$batchName == null) {
						if (other$batchName == null) {
							break label199;
						}
					} else if (this$batchName.equals(other$batchName)) {
						break label199;
					}

					return false;
				}

				label192: {
					Object this$status = this.getStatus();
					Object other$status = other.getStatus();
					if (this$status == null) {
						if (other$status == null) {
							break label192;
						}
					} else if (this$status.equals(other$status)) {
						break label192;
					}

					return false;
				}

				Object this$compensateType = this.getCompensateType();
				Object other$compensateType = other.getCompensateType();
				if (this$compensateType == null) {
					if (other$compensateType != null) {
						return false;
					}
				} else if (!this$compensateType.equals(other$compensateType)) {
					return false;
				}

				label178: {
					Object this$amount = this.getAmount();
					Object other$amount = other.getAmount();
					if (this$amount == null) {
						if (other$amount == null) {
							break label178;
						}
					} else if (this$amount.equals(other$amount)) {
						break label178;
					}

					return false;
				}

				Object this$workPlace = this.getWorkPlace();
				Object other$workPlace = other.getWorkPlace();
				if (this$workPlace == null) {
					if (other$workPlace != null) {
						return false;
					}
				} else if (!this$workPlace.equals(other$workPlace)) {
					return false;
				}

				label164: {
					Object this$detailedPlace = this.getDetailedPlace();
					Object other$detailedPlace = other.getDetailedPlace();
					if (this$detailedPlace == null) {
						if (other$detailedPlace == null) {
							break label164;
						}
					} else if (this$detailedPlace.equals(other$detailedPlace)) {
						break label164;
					}

					return false;
				}

				Object this$job = this.getJob();
				Object other$job = other.getJob();
				if (this$job == null) {
					if (other$job != null) {
						return false;
					}
				} else if (!this$job.equals(other$job)) {
					return false;
				}

				Object this$serviceYear = this.getServiceYear();
				Object other$serviceYear = other.getServiceYear();
				if (this$serviceYear == null) {
					if (other$serviceYear != null) {
						return false;
					}
				} else if (!this$serviceYear.equals(other$serviceYear)) {
					return false;
				}

				Object this$workContactPerson = this.getWorkContactPerson();
				Object other$workContactPerson = other.getWorkContactPerson();
				if (this$workContactPerson == null) {
					if (other$workContactPerson != null) {
						return false;
					}
				} else if (!this$workContactPerson.equals(other$workContactPerson)) {
					return false;
				}

				Object this$workContactPhone = this.getWorkContactPhone();
				Object other$workContactPhone = other.getWorkContactPhone();
				if (this$workContactPhone == null) {
					if (other$workContactPhone != null) {
						return false;
					}
				} else if (!this$workContactPhone.equals(other$workContactPhone)) {
					return false;
				}

				// This is reached only when the inherited state and all fifteen fields have
				// matched.
				return true;
			}
		}
	}

	/**
	 * The class accepts any instance of itself or a subclass. A subclass adding fields would
	 * override this so that equals stays symmetric.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof CompensateStudentTemplate;
	}

	/**
	 * The hash starts from ExcelTemplate's hash and folds in each field in the same order as
	 * equals: result = result * 59 + the field's hash, with 43 standing in for null. Traced: if
	 * super gives 1 and batchId is null, 1 * 59 + 43 = 102; a studentId of 5L then gives 102 * 59
	 * + 5 = 6023. Int overflow wraps silently. Because the fields match those in equals, equal
	 * rows always hash alike.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = super.hashCode();
		Object $batchId = this.getBatchId();
		result = result * 59 + ($batchId == null ? 43 : $batchId.hashCode());
		Object $studentId = this.getStudentId();
		result = result * 59 + ($studentId == null ? 43 : $studentId.hashCode());
		Object $studentNo = this.getStudentNo();
		result = result * 59 + ($studentNo == null ? 43 : $studentNo.hashCode());
		Object $studentName = this.getStudentName();
		result = result * 59 + ($studentName == null ? 43 : $studentName.hashCode());
		Object $phone = this.getPhone();
		result = result * 59 + ($phone == null ? 43 : $phone.hashCode());
		Object $batchName = this.getBatchName();
		result = result * 59 + ($batchName == null ? 43 : $batchName.hashCode());
		Object $status = this.getStatus();
		result = result * 59 + ($status == null ? 43 : $status.hashCode());
		Object $compensateType = this.getCompensateType();
		result = result * 59 + ($compensateType == null ? 43 : $compensateType.hashCode());
		Object $amount = this.getAmount();
		result = result * 59 + ($amount == null ? 43 : $amount.hashCode());
		Object $workPlace = this.getWorkPlace();
		result = result * 59 + ($workPlace == null ? 43 : $workPlace.hashCode());
		Object $detailedPlace = this.getDetailedPlace();
		result = result * 59 + ($detailedPlace == null ? 43 : $detailedPlace.hashCode());
		Object $job = this.getJob();
		result = result * 59 + ($job == null ? 43 : $job.hashCode());
		Object $serviceYear = this.getServiceYear();
		result = result * 59 + ($serviceYear == null ? 43 : $serviceYear.hashCode());
		Object $workContactPerson = this.getWorkContactPerson();
		result = result * 59 + ($workContactPerson == null ? 43 : $workContactPerson.hashCode());
		Object $workContactPhone = this.getWorkContactPhone();
		result = result * 59 + ($workContactPhone == null ? 43 : $workContactPhone.hashCode());
		return result;
	}
}
