/*
 * A mutable carrier for labor-practice reporting data: school year and term, week calendar dates,
 * department, major and class names and headcounts, tutor contact details, date-filter strings,
 * numeric IDs and lists of maps. Nothing is computed or validated here; each field starts null and
 * is filled through setters, either by Spring request binding, by Jackson reading JSON, or by
 * calling code. Jackson annotations set the JSON form: dates use the yyyy-MM-dd pattern and Long
 * IDs are written as strings. equals, hashCode and toString each cover all 31 instance fields, so
 * two instances with the same field values are equal.
 */
package com.drarara.stuwork.daily.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Plain bean with a public no-arg constructor and a getter and setter per field. Because instances
 * are mutable and equality is value-based, changing a field after the object is stored as a key in
 * a HashMap or as an entry in a HashSet changes its hash code, and the collection can then no
 * longer find it.
 */
public class LaborPracticeDTO {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	@ApiModelProperty(value = "学年名称")
	private String schoolYearName;

	@ApiModelProperty(value = "学期名称")
	private String schoolTermName;

	/**
	 * Kept as an opaque string; nothing in this class parses or checks it.
	 */
	@ApiModelProperty(value = "周次")
	private String zc;

	@ApiModelProperty(value = "学期开始日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;
	@ApiModelProperty(value = "学期结束日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	@ApiModelProperty(value = "周开始日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date weekBeginDate;

	@ApiModelProperty(value = "周结束日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date weekEndDate;

	/**
	 * Text form of the week span, held apart from weekBeginDate and weekEndDate; no code here
	 * derives it from them or keeps the two in step.
	 */
	@ApiModelProperty(value = "周次起止日期")
	private String weekBeginEnd;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * The headcount fields are Strings, not numbers, so equals compares them as text: "05" and "5"
	 * count as different values.
	 */
	@ApiModelProperty(value = "班级总人数")
	private String classCount;

	@ApiModelProperty(value = "院系总人数")
	private String deptCount;

	@ApiModelProperty(value = "本周总人数")
	private String weekCount;

	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;

	@ApiModelProperty(value = "辅导员联系电话")
	private String telNumber;

	/**
	 * Raw filter bounds kept as strings, with no date annotations; unlike startDate and endDate,
	 * no yyyy-MM-dd pattern is enforced on them here.
	 */
	@ApiModelProperty(value = "筛选时间段开始时间字符串")
	private String startDateStr;

	@ApiModelProperty(value = "筛选时间段结束时间字符串")
	private String endDateStr;

	/**
	 * ToStringSerializer writes the Long as a JSON string, for example 123 becomes "123". This
	 * keeps IDs above 2^53 exact for JavaScript clients, whose numbers would round them. Null IDs
	 * are sent to BaseDataNullJsonSerializer rather than the default null handling.
	 */
	@ApiModelProperty(value = "院系ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "辅导员ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long tutorId;

	@ApiModelProperty(value = "辅导员工号")
	private String tutorNo;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	/**
	 * A single String, not an array or list; this class does not split it or read it.
	 */
	@ApiModelProperty(value = "班级代码字符串")
	private String classCodeArr;

	/**
	 * Loosely typed rows with no fixed key set. The setter keeps the caller's list by reference,
	 * so later edits to that list or its maps show through here and alter equals and hashCode.
	 */
	@ApiModelProperty(value = "辅导员所带班的班级信息")
	private List<Map<String, Object>> classList;

	/**
	 * Same loose List-of-Map shape as classList, with the same reference-sharing behaviour through
	 * its setter.
	 */
	@ApiModelProperty(value = "学期周起止日期List")
	private List<Map<String, Object>> weekList;

	/**
	 * Held as a String flag rather than a boolean, so any text value is accepted and no value is
	 * checked.
	 */
	@ApiModelProperty(value = "是否是当前学期")
	private String isCurrentTerm;

	/**
	 * Needed by Jackson and Spring data binding, which create an empty instance and then call
	 * setters; every field starts as null.
	 */
	public LaborPracticeDTO() {
	}

	public String getSchoolYear() {
		return this.schoolYear;
	}

	public String getSchoolTerm() {
		return this.schoolTerm;
	}

	public String getSchoolYearName() {
		return this.schoolYearName;
	}

	public String getSchoolTermName() {
		return this.schoolTermName;
	}

	public String getZc() {
		return this.zc;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public Date getWeekBeginDate() {
		return this.weekBeginDate;
	}

	public Date getWeekEndDate() {
		return this.weekEndDate;
	}

	public String getWeekBeginEnd() {
		return this.weekBeginEnd;
	}

	public String getDeptName() {
		return this.deptName;
	}

	public String getMajorName() {
		return this.majorName;
	}

	public String getClassName() {
		return this.className;
	}

	public String getClassCount() {
		return this.classCount;
	}

	public String getDeptCount() {
		return this.deptCount;
	}

	public String getWeekCount() {
		return this.weekCount;
	}

	public String getTutorName() {
		return this.tutorName;
	}

	public String getTelNumber() {
		return this.telNumber;
	}

	public String getStartDateStr() {
		return this.startDateStr;
	}

	public String getEndDateStr() {
		return this.endDateStr;
	}

	public Long getDeptId() {
		return this.deptId;
	}

	public Long getMajorId() {
		return this.majorId;
	}

	public Long getClassId() {
		return this.classId;
	}

	public Long getTutorId() {
		return this.tutorId;
	}

	public String getTutorNo() {
		return this.tutorNo;
	}

	public String getClassCode() {
		return this.classCode;
	}

	public String getDeptCode() {
		return this.deptCode;
	}

	public String getClassCodeArr() {
		return this.classCodeArr;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers that change it change this object.
	 */
	public List<Map<String, Object>> getClassList() {
		return this.classList;
	}

	public List<Map<String, Object>> getWeekList() {
		return this.weekList;
	}

	/**
	 * The get-prefix on a String property makes Jackson expose it under the JSON name
	 * isCurrentTerm.
	 */
	public String getIsCurrentTerm() {
		return this.isCurrentTerm;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setSchoolTerm(final String schoolTerm) {
		this.schoolTerm = schoolTerm;
	}

	public void setSchoolYearName(final String schoolYearName) {
		this.schoolYearName = schoolYearName;
	}

	public void setSchoolTermName(final String schoolTermName) {
		this.schoolTermName = schoolTermName;
	}

	public void setZc(final String zc) {
		this.zc = zc;
	}

	/**
	 * Repeats the field's pattern on the setter, so JSON input for this property must be
	 * yyyy-MM-dd text; other shapes fail to parse.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setWeekBeginDate(final Date weekBeginDate) {
		this.weekBeginDate = weekBeginDate;
	}

	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setWeekEndDate(final Date weekEndDate) {
		this.weekEndDate = weekEndDate;
	}

	public void setWeekBeginEnd(final String weekBeginEnd) {
		this.weekBeginEnd = weekBeginEnd;
	}

	public void setDeptName(final String deptName) {
		this.deptName = deptName;
	}

	public void setMajorName(final String majorName) {
		this.majorName = majorName;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public void setClassCount(final String classCount) {
		this.classCount = classCount;
	}

	public void setDeptCount(final String deptCount) {
		this.deptCount = deptCount;
	}

	public void setWeekCount(final String weekCount) {
		this.weekCount = weekCount;
	}

	public void setTutorName(final String tutorName) {
		this.tutorName = tutorName;
	}

	public void setTelNumber(final String telNumber) {
		this.telNumber = telNumber;
	}

	public void setStartDateStr(final String startDateStr) {
		this.startDateStr = startDateStr;
	}

	public void setEndDateStr(final String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public void setDeptId(final Long deptId) {
		this.deptId = deptId;
	}

	public void setMajorId(final Long majorId) {
		this.majorId = majorId;
	}

	public void setClassId(final Long classId) {
		this.classId = classId;
	}

	public void setTutorId(final Long tutorId) {
		this.tutorId = tutorId;
	}

	public void setTutorNo(final String tutorNo) {
		this.tutorNo = tutorNo;
	}

	public void setClassCode(final String classCode) {
		this.classCode = classCode;
	}

	public void setDeptCode(final String deptCode) {
		this.deptCode = deptCode;
	}

	public void setClassCodeArr(final String classCodeArr) {
		this.classCodeArr = classCodeArr;
	}

	/**
	 * Stores the reference as given; a null argument is allowed and makes getClassList return
	 * null.
	 */
	public void setClassList(final List<Map<String, Object>> classList) {
		this.classList = classList;
	}

	/**
	 * Stores the given reference without copying, as setClassList does.
	 */
	public void setWeekList(final List<Map<String, Object>> weekList) {
		this.weekList = weekList;
	}

	public void setIsCurrentTerm(final String isCurrentTerm) {
		this.isCurrentTerm = isCurrentTerm;
	}

	/**
	 * Null-safe, field-by-field value comparison that returns false at the first differing field.
	 * The ID fields are checked first, then the rest in declaration order.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		// This also rejects null, since instanceof is false for null.
		if (!(o instanceof LaborPracticeDTO)) return false;
		final LaborPracticeDTO other = (LaborPracticeDTO) o;
		// Asks the other object whether it accepts this one. A subclass that overrides canEqual
		// can refuse a plain LaborPracticeDTO, which keeps a.equals(b) and b.equals(a) in
		// agreement.
		if (!other.canEqual((Object) this)) return false;
		final Object this$deptId = this.getDeptId();
		final Object other$deptId = other.getDeptId();
		// Each check follows the same rule: both null counts as a match, exactly one null counts
		// as a mismatch, and otherwise the values' own equals decides.
		if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) return false;
		final Object this$majorId = this.getMajorId();
		final Object other$majorId = other.getMajorId();
		if (this$majorId == null ? other$majorId != null : !this$majorId.equals(other$majorId)) return false;
		final Object this$classId = this.getClassId();
		final Object other$classId = other.getClassId();
		if (this$classId == null ? other$classId != null : !this$classId.equals(other$classId)) return false;
		final Object this$tutorId = this.getTutorId();
		final Object other$tutorId = other.getTutorId();
		if (this$tutorId == null ? other$tutorId != null : !this$tutorId.equals(other$tutorId)) return false;
		final Object this$schoolYear = this.getSchoolYear();
		final Object other$schoolYear = other.getSchoolYear();
		if (this$schoolYear == null ? other$schoolYear != null : !this$schoolYear.equals(other$schoolYear))
			return false;
		final Object this$schoolTerm = this.getSchoolTerm();
		final Object other$schoolTerm = other.getSchoolTerm();
		if (this$schoolTerm == null ? other$schoolTerm != null : !this$schoolTerm.equals(other$schoolTerm))
			return false;
		final Object this$schoolYearName = this.getSchoolYearName();
		final Object other$schoolYearName = other.getSchoolYearName();
		if (this$schoolYearName == null ? other$schoolYearName != null
			: !this$schoolYearName.equals(other$schoolYearName)) return false;
		final Object this$schoolTermName = this.getSchoolTermName();
		final Object other$schoolTermName = other.getSchoolTermName();
		if (this$schoolTermName == null ? other$schoolTermName != null
			: !this$schoolTermName.equals(other$schoolTermName)) return false;
		final Object this$zc = this.getZc();
		final Object other$zc = other.getZc();
		if (this$zc == null ? other$zc != null : !this$zc.equals(other$zc)) return false;
		final Object this$startDate = this.getStartDate();
		final Object other$startDate = other.getStartDate();
		// Date.equals compares exact millisecond values, so two dates on the same day at different
		// times are unequal even though both serialize to the same yyyy-MM-dd text.
		if (this$startDate == null ? other$startDate != null : !this$startDate.equals(other$startDate)) return false;
		final Object this$endDate = this.getEndDate();
		final Object other$endDate = other.getEndDate();
		if (this$endDate == null ? other$endDate != null : !this$endDate.equals(other$endDate)) return false;
		final Object this$weekBeginDate = this.getWeekBeginDate();
		final Object other$weekBeginDate = other.getWeekBeginDate();
		if (this$weekBeginDate == null ? other$weekBeginDate != null
			: !this$weekBeginDate.equals(other$weekBeginDate)) return false;
		final Object this$weekEndDate = this.getWeekEndDate();
		final Object other$weekEndDate = other.getWeekEndDate();
		if (this$weekEndDate == null ? other$weekEndDate != null : !this$weekEndDate.equals(other$weekEndDate))
			return false;
		final Object this$weekBeginEnd = this.getWeekBeginEnd();
		final Object other$weekBeginEnd = other.getWeekBeginEnd();
		if (this$weekBeginEnd == null ? other$weekBeginEnd != null : !this$weekBeginEnd.equals(other$weekBeginEnd))
			return false;
		final Object this$deptName = this.getDeptName();
		final Object other$deptName = other.getDeptName();
		if (this$deptName == null ? other$deptName != null : !this$deptName.equals(other$deptName)) return false;
		final Object this$majorName = this.getMajorName();
		final Object other$majorName = other.getMajorName();
		if (this$majorName == null ? other$majorName != null : !this$majorName.equals(other$majorName)) return false;
		final Object this$className = this.getClassName();
		final Object other$className = other.getClassName();
		if (this$className == null ? other$className != null : !this$className.equals(other$className)) return false;
		final Object this$classCount = this.getClassCount();
		final Object other$classCount = other.getClassCount();
		if (this$classCount == null ? other$classCount != null : !this$classCount.equals(other$classCount))
			return false;
		final Object this$deptCount = this.getDeptCount();
		final Object other$deptCount = other.getDeptCount();
		if (this$deptCount == null ? other$deptCount != null : !this$deptCount.equals(other$deptCount)) return false;
		final Object this$weekCount = this.getWeekCount();
		final Object other$weekCount = other.getWeekCount();
		if (this$weekCount == null ? other$weekCount != null : !this$weekCount.equals(other$weekCount)) return false;
		final Object this$tutorName = this.getTutorName();
		final Object other$tutorName = other.getTutorName();
		if (this$tutorName == null ? other$tutorName != null : !this$tutorName.equals(other$tutorName)) return false;
		final Object this$telNumber = this.getTelNumber();
		final Object other$telNumber = other.getTelNumber();
		if (this$telNumber == null ? other$telNumber != null : !this$telNumber.equals(other$telNumber)) return false;
		final Object this$startDateStr = this.getStartDateStr();
		final Object other$startDateStr = other.getStartDateStr();
		if (this$startDateStr == null ? other$startDateStr != null : !this$startDateStr.equals(other$startDateStr))
			return false;
		final Object this$endDateStr = this.getEndDateStr();
		final Object other$endDateStr = other.getEndDateStr();
		if (this$endDateStr == null ? other$endDateStr != null : !this$endDateStr.equals(other$endDateStr))
			return false;
		final Object this$tutorNo = this.getTutorNo();
		final Object other$tutorNo = other.getTutorNo();
		if (this$tutorNo == null ? other$tutorNo != null : !this$tutorNo.equals(other$tutorNo)) return false;
		final Object this$classCode = this.getClassCode();
		final Object other$classCode = other.getClassCode();
		if (this$classCode == null ? other$classCode != null : !this$classCode.equals(other$classCode)) return false;
		final Object this$deptCode = this.getDeptCode();
		final Object other$deptCode = other.getDeptCode();
		if (this$deptCode == null ? other$deptCode != null : !this$deptCode.equals(other$deptCode)) return false;
		final Object this$classCodeArr = this.getClassCodeArr();
		final Object other$classCodeArr = other.getClassCodeArr();
		if (this$classCodeArr == null ? other$classCodeArr != null : !this$classCodeArr.equals(other$classCodeArr))
			return false;
		final Object this$classList = this.getClassList();
		final Object other$classList = other.getClassList();
		// List.equals compares element by element in order, and each Map compares its entries, so
		// two lists with the same rows in a different order are unequal.
		if (this$classList == null ? other$classList != null : !this$classList.equals(other$classList)) return false;
		final Object this$weekList = this.getWeekList();
		final Object other$weekList = other.getWeekList();
		if (this$weekList == null ? other$weekList != null : !this$weekList.equals(other$weekList)) return false;
		final Object this$isCurrentTerm = this.getIsCurrentTerm();
		final Object other$isCurrentTerm = other.getIsCurrentTerm();
		if (this$isCurrentTerm == null ? other$isCurrentTerm != null
			: !this$isCurrentTerm.equals(other$isCurrentTerm)) return false;
		return true;
	}

	/**
	 * Overridable hook used by equals; returns true for this class and any subclass unless a
	 * subclass overrides it.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof LaborPracticeDTO;
	}

	/**
	 * Built from the same 31 fields as equals, so equal objects always get equal hash codes.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies the running result by 59 and adds the field's hash, or 43 for a
		// null. With every field null, the first step gives 1*59+43 = 102 and the second gives
		// 102*59+43 = 6061. Later steps exceed int range and wrap around silently, which still
		// gives a usable hash.
		final int PRIME = 59;
		int result = 1;
		final Object $deptId = this.getDeptId();
		result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
		final Object $majorId = this.getMajorId();
		result = result * PRIME + ($majorId == null ? 43 : $majorId.hashCode());
		final Object $classId = this.getClassId();
		result = result * PRIME + ($classId == null ? 43 : $classId.hashCode());
		final Object $tutorId = this.getTutorId();
		result = result * PRIME + ($tutorId == null ? 43 : $tutorId.hashCode());
		final Object $schoolYear = this.getSchoolYear();
		result = result * PRIME + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		final Object $schoolTerm = this.getSchoolTerm();
		result = result * PRIME + ($schoolTerm == null ? 43 : $schoolTerm.hashCode());
		final Object $schoolYearName = this.getSchoolYearName();
		result = result * PRIME + ($schoolYearName == null ? 43 : $schoolYearName.hashCode());
		final Object $schoolTermName = this.getSchoolTermName();
		result = result * PRIME + ($schoolTermName == null ? 43 : $schoolTermName.hashCode());
		final Object $zc = this.getZc();
		result = result * PRIME + ($zc == null ? 43 : $zc.hashCode());
		final Object $startDate = this.getStartDate();
		result = result * PRIME + ($startDate == null ? 43 : $startDate.hashCode());
		final Object $endDate = this.getEndDate();
		result = result * PRIME + ($endDate == null ? 43 : $endDate.hashCode());
		final Object $weekBeginDate = this.getWeekBeginDate();
		result = result * PRIME + ($weekBeginDate == null ? 43 : $weekBeginDate.hashCode());
		final Object $weekEndDate = this.getWeekEndDate();
		result = result * PRIME + ($weekEndDate == null ? 43 : $weekEndDate.hashCode());
		final Object $weekBeginEnd = this.getWeekBeginEnd();
		result = result * PRIME + ($weekBeginEnd == null ? 43 : $weekBeginEnd.hashCode());
		final Object $deptName = this.getDeptName();
		result = result * PRIME + ($deptName == null ? 43 : $deptName.hashCode());
		final Object $majorName = this.getMajorName();
		result = result * PRIME + ($majorName == null ? 43 : $majorName.hashCode());
		final Object $className = this.getClassName();
		result = result * PRIME + ($className == null ? 43 : $className.hashCode());
		final Object $classCount = this.getClassCount();
		result = result * PRIME + ($classCount == null ? 43 : $classCount.hashCode());
		final Object $deptCount = this.getDeptCount();
		result = result * PRIME + ($deptCount == null ? 43 : $deptCount.hashCode());
		final Object $weekCount = this.getWeekCount();
		result = result * PRIME + ($weekCount == null ? 43 : $weekCount.hashCode());
		final Object $tutorName = this.getTutorName();
		result = result * PRIME + ($tutorName == null ? 43 : $tutorName.hashCode());
		final Object $telNumber = this.getTelNumber();
		result = result * PRIME + ($telNumber == null ? 43 : $telNumber.hashCode());
		final Object $startDateStr = this.getStartDateStr();
		result = result * PRIME + ($startDateStr == null ? 43 : $startDateStr.hashCode());
		final Object $endDateStr = this.getEndDateStr();
		result = result * PRIME + ($endDateStr == null ? 43 : $endDateStr.hashCode());
		final Object $tutorNo = this.getTutorNo();
		result = result * PRIME + ($tutorNo == null ? 43 : $tutorNo.hashCode());
		final Object $classCode = this.getClassCode();
		result = result * PRIME + ($classCode == null ? 43 : $classCode.hashCode());
		final Object $deptCode = this.getDeptCode();
		result = result * PRIME + ($deptCode == null ? 43 : $deptCode.hashCode());
		final Object $classCodeArr = this.getClassCodeArr();
		result = result * PRIME + ($classCodeArr == null ? 43 : $classCodeArr.hashCode());
		final Object $classList = this.getClassList();
		// The list's hash is built from every map in it, so a long weekList makes hashing cost
		// grow with its size.
		result = result * PRIME + ($classList == null ? 43 : $classList.hashCode());
		final Object $weekList = this.getWeekList();
		result = result * PRIME + ($weekList == null ? 43 : $weekList.hashCode());
		final Object $isCurrentTerm = this.getIsCurrentTerm();
		result = result * PRIME + ($isCurrentTerm == null ? 43 : $isCurrentTerm.hashCode());
		return result;
	}

	/**
	 * Joins every field as name=value in declaration order through the getters. A null prints as
	 * "null", Dates use Date.toString rather than yyyy-MM-dd, and the lists print their maps in
	 * full.
	 */
	@Override
	public String toString() {
		return "LaborPracticeDTO(schoolYear=" + this.getSchoolYear() + ", schoolTerm=" + this.getSchoolTerm()
			+ ", schoolYearName=" + this.getSchoolYearName() + ", schoolTermName=" + this.getSchoolTermName()
			+ ", zc=" + this.getZc() + ", startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate()
			+ ", weekBeginDate=" + this.getWeekBeginDate() + ", weekEndDate=" + this.getWeekEndDate()
			+ ", weekBeginEnd=" + this.getWeekBeginEnd() + ", deptName=" + this.getDeptName() + ", majorName="
			+ this.getMajorName() + ", className=" + this.getClassName() + ", classCount=" + this.getClassCount()
			+ ", deptCount=" + this.getDeptCount() + ", weekCount=" + this.getWeekCount() + ", tutorName="
			+ this.getTutorName() + ", telNumber=" + this.getTelNumber() + ", startDateStr=" + this.getStartDateStr()
			+ ", endDateStr=" + this.getEndDateStr() + ", deptId=" + this.getDeptId() + ", majorId=" + this.getMajorId()
			+ ", classId=" + this.getClassId() + ", tutorId=" + this.getTutorId() + ", tutorNo=" + this.getTutorNo()
			+ ", classCode=" + this.getClassCode() + ", deptCode=" + this.getDeptCode() + ", classCodeArr="
			+ this.getClassCodeArr() + ", classList=" + this.getClassList() + ", weekList=" + this.getWeekList()
			+ ", isCurrentTerm=" + this.getIsCurrentTerm() + ")";
	}

}
