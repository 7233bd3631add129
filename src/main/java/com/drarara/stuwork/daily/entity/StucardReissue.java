/*
 * Holds one student-card reissue record, both as a MyBatis-Plus row of table
 * STUWORK_DY_STUCARD_REISSUE and as the JSON and Swagger model sent to and from clients. Each
 * field maps to a column through @TableField, and any inherited columns come from BasicEntity.
 * Jackson and Spring formatting annotations set how the student id and the two dates travel as
 * text. Plain getters and setters hold the state, and toString, equals and hashCode are built from
 * the same seventeen fields, with equals and hashCode also folding in the superclass result.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生证补办信息表 实体类
 */
@TableName("STUWORK_DY_STUCARD_REISSUE")
@ApiModel(value = "StucardReissue对象", description = "学生证补办")
public class StucardReissue extends BasicEntity {

	/**
	 * Fixed serialization version, so serialized instances stay readable only while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 学期
	 */
	
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 补办类型（1学生证，2磁条）
	 */
	
	@ApiModelProperty(value = "补办类型（1学生证，2磁条）")
	@TableField("REISSUE_TYPE")
	private String reissueType;
	/**
	 * 乘车区间（北京-上海）
	 */
	
	@ApiModelProperty(value = "乘车区间（北京-上海）")
	@TableField("DRIVING_RANGE")
	private String drivingRange;
	/**
	 * 补办原因（1丢失，2充磁）
	 */
	
	@ApiModelProperty(value = "补办原因（1丢失，2充磁）")
	@TableField("REISSUE_REASON")
	private String reissueReason;
	/**
	 * 备注
	 */
	
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	 * 租户id
	 */
	
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 学年
	 */
	
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 审核状态
	 */
	
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 流程id
	 */
	
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 数据来源
	 */
	
	@ApiModelProperty(value = "数据来源")
	@TableField("DATA_SOURCES")
	private String dataSources;
	/**
	 * 流程表单id
	 */
	
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;
	/**
	 * 补办时间
	 */
	@ApiModelProperty(value = "补办时间")
	@TableField("REISSUE_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	private Date reissueTime;
	/**
	 * 证明材料
	 */
	
	@ApiModelProperty(value = "证明材料")
	@TableField("EVIDENCE_MATERIALS")
	private String evidenceMaterials;

	/**
	 * 应用ID
	 */
	
	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;

	/**
	 * 流程任务id
	 */
	
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;
	/**
	 * 发证日期
	 */
	
	@ApiModelProperty(value = "发证日期")
	@TableField("ISSUE_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	private Date issueDate;

	/**
	 * Returns the raw Long or null; the field's ToStringSerializer only changes JSON output, where
	 * the id is written as a string so 64-bit values above 2^53 stay exact in clients that parse
	 * numbers as doubles.
	 */
	public Long getStudentId() {
		return this.studentId;
	}

	public String getSchoolTerm() {
		return this.schoolTerm;
	}

	public String getReissueType() {
		return this.reissueType;
	}

	public String getDrivingRange() {
		return this.drivingRange;
	}

	public String getReissueReason() {
		return this.reissueReason;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public String getSchoolYear() {
		return this.schoolYear;
	}

	public String getApprovalStatus() {
		return this.approvalStatus;
	}

	public String getFlowId() {
		return this.flowId;
	}

	public String getDataSources() {
		return this.dataSources;
	}

	public String getFfid() {
		return this.ffid;
	}

	/**
	 * The Date carries a full instant down to milliseconds even though JSON output formats it only
	 * to the second.
	 */
	public Date getReissueTime() {
		return this.reissueTime;
	}

	public String getEvidenceMaterials() {
		return this.evidenceMaterials;
	}

	public String getFid() {
		return this.fid;
	}

	public String getTaskId() {
		return this.taskId;
	}

	/**
	 * The stored Date still holds a time of day; only its JSON and form text are cut to the date.
	 */
	public Date getIssueDate() {
		return this.issueDate;
	}

	/**
	 * No check is made here, so null is accepted and later reaches JSON through the null
	 * serializer set on the field.
	 */
	public void setStudentId(final Long studentId) {
		this.studentId = studentId;
	}

	public void setSchoolTerm(final String schoolTerm) {
		this.schoolTerm = schoolTerm;
	}

	public void setReissueType(final String reissueType) {
		this.reissueType = reissueType;
	}

	public void setDrivingRange(final String drivingRange) {
		this.drivingRange = drivingRange;
	}

	public void setReissueReason(final String reissueReason) {
		this.reissueReason = reissueReason;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setTenantId(final String tenantId) {
		this.tenantId = tenantId;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setApprovalStatus(final String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public void setFlowId(final String flowId) {
		this.flowId = flowId;
	}

	public void setDataSources(final String dataSources) {
		this.dataSources = dataSources;
	}

	public void setFfid(final String ffid) {
		this.ffid = ffid;
	}
	/**
	 * Jackson also applies this pattern when it deserializes through the setter, so incoming text
	 * must have a date and a time to the second separated by a space; text with only a date does
	 * not match the pattern.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	public void setReissueTime(final Date reissueTime) {
		this.reissueTime = reissueTime;
	}

	public void setEvidenceMaterials(final String evidenceMaterials) {
		this.evidenceMaterials = evidenceMaterials;
	}

	public void setFid(final String fid) {
		this.fid = fid;
	}

	public void setTaskId(final String taskId) {
		this.taskId = taskId;
	}
	/**
	 * Incoming JSON is parsed with a date-only pattern, so the resulting Date falls at midnight in
	 * the formatter's time zone, and a time part sent by a client does not match the pattern.
	 */
	@JsonFormat(pattern="yyyy-MM-dd")
	public void setIssueDate(final Date issueDate) {
		this.issueDate = issueDate;
	}

	/**
	 * Lists only the seventeen fields declared here, not any inherited state, and calls each
	 * getter, so a getter override in a subclass changes the text.
	 */
	@Override
	public String toString() {
		return "StucardReissue(studentId=" + this.getStudentId() + ", schoolTerm=" + this.getSchoolTerm()
				+ ", reissueType=" + this.getReissueType() + ", drivingRange=" + this.getDrivingRange()
				+ ", reissueReason=" + this.getReissueReason() + ", remark=" + this.getRemark() + ", tenantId="
				+ this.getTenantId() + ", schoolYear=" + this.getSchoolYear() + ", approvalStatus="
				+ this.getApprovalStatus() + ", flowId=" + this.getFlowId() + ", dataSources=" + this.getDataSources()
				+ ", ffid=" + this.getFfid() + ", reissueTime=" + this.getReissueTime() + ", evidenceMaterials="
				+ this.getEvidenceMaterials() + ", fid=" + this.getFid() + ", taskId=" + this.getTaskId()
				+ ", issueDate=" + this.getIssueDate() + ")";
	}

	/**
	 * Compares the superclass state and then every declared field in declaration order, returning
	 * false at the first mismatch.
	 */
	@Override
	public boolean equals(final Object o) {
		// Same reference is equal at once, which also skips all field reads.
		if (o == this) return true;
		// Also rejects null, since null is never an instance of any type.
		if (!(o instanceof StucardReissue)) return false;
		final StucardReissue other = (StucardReissue) o;
		// Asks the other object whether it accepts this one, so a subclass that overrides canEqual
		// can refuse equality and keep equals symmetric in both directions.
		if (!other.canEqual((Object) this)) return false;
		// Inherited BasicEntity state must match before any field here is read.
		if (!super.equals(o)) return false;
		final Object this$studentId = this.getStudentId();
		final Object other$studentId = other.getStudentId();
		// Null-safe test used for every field below: two nulls count as equal, and null against a
		// value is unequal.
		if (this$studentId == null ? other$studentId != null : !this$studentId.equals(other$studentId)) return false;
		final Object this$schoolTerm = this.getSchoolTerm();
		final Object other$schoolTerm = other.getSchoolTerm();
		if (this$schoolTerm == null ? other$schoolTerm != null : !this$schoolTerm.equals(other$schoolTerm))
			return false;
		final Object this$reissueType = this.getReissueType();
		final Object other$reissueType = other.getReissueType();
		if (this$reissueType == null ? other$reissueType != null : !this$reissueType.equals(other$reissueType))
			return false;
		final Object this$drivingRange = this.getDrivingRange();
		final Object other$drivingRange = other.getDrivingRange();
		if (this$drivingRange == null ? other$drivingRange != null : !this$drivingRange.equals(other$drivingRange))
			return false;
		final Object this$reissueReason = this.getReissueReason();
		final Object other$reissueReason = other.getReissueReason();
		if (this$reissueReason == null ? other$reissueReason != null : !this$reissueReason.equals(other$reissueReason))
			return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
		final Object this$tenantId = this.getTenantId();
		final Object other$tenantId = other.getTenantId();
		if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
		final Object this$schoolYear = this.getSchoolYear();
		final Object other$schoolYear = other.getSchoolYear();
		if (this$schoolYear == null ? other$schoolYear != null : !this$schoolYear.equals(other$schoolYear))
			return false;
		final Object this$approvalStatus = this.getApprovalStatus();
		final Object other$approvalStatus = other.getApprovalStatus();
		if (this$approvalStatus == null ? other$approvalStatus != null : !this$approvalStatus.equals(other$approvalStatus))
			return false;
		final Object this$flowId = this.getFlowId();
		final Object other$flowId = other.getFlowId();
		if (this$flowId == null ? other$flowId != null : !this$flowId.equals(other$flowId)) return false;
		final Object this$dataSources = this.getDataSources();
		final Object other$dataSources = other.getDataSources();
		if (this$dataSources == null ? other$dataSources != null : !this$dataSources.equals(other$dataSources))
			return false;
		final Object this$ffid = this.getFfid();
		final Object other$ffid = other.getFfid();
		if (this$ffid == null ? other$ffid != null : !this$ffid.equals(other$ffid)) return false;
		final Object this$reissueTime = this.getReissueTime();
		final Object other$reissueTime = other.getReissueTime();
		// Date.equals compares millisecond instants, so two times that print the same to the
		// second but differ in milliseconds are unequal.
		if (this$reissueTime == null ? other$reissueTime != null : !this$reissueTime.equals(other$reissueTime))
			return false;
		final Object this$evidenceMaterials = this.getEvidenceMaterials();
		final Object other$evidenceMaterials = other.getEvidenceMaterials();
		if (this$evidenceMaterials == null ? other$evidenceMaterials != null : !this$evidenceMaterials.equals(other$evidenceMaterials))
			return false;
		final Object this$fid = this.getFid();
		final Object other$fid = other.getFid();
		if (this$fid == null ? other$fid != null : !this$fid.equals(other$fid)) return false;
		final Object this$taskId = this.getTaskId();
		final Object other$taskId = other.getTaskId();
		if (this$taskId == null ? other$taskId != null : !this$taskId.equals(other$taskId)) return false;
		final Object this$issueDate = this.getIssueDate();
		final Object other$issueDate = other.getIssueDate();
		if (this$issueDate == null ? other$issueDate != null : !this$issueDate.equals(other$issueDate)) return false;
		// Reached only when the superclass check and all seventeen field checks have matched.
		return true;
	}

	/**
	 * Tests only the type, so any subclass instance passes here unless that subclass overrides
	 * this method.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof StucardReissue;
	}

	/**
	 * Uses exactly the fields equals compares, so equal objects get equal hashes; changing any of
	 * them after the object is stored in a hash set or used as a map key changes the hash and the
	 * entry can no longer be found.
	 */
	@Override
	public int hashCode() {
		// Each step computes result * 59 plus the field's hash, with 43 standing in for null;
		// starting from result 1, a null studentId gives 1 * 59 + 43 = 102, and a null schoolTerm
		// then gives 102 * 59 + 43 = 6061.
		final int PRIME = 59;
		// Seeds the hash with the superclass value so inherited state counts, in step with the
		// super.equals call in equals.
		int result = super.hashCode();
		final Object $studentId = this.getStudentId();
		// Long.hashCode folds the high and low 32 bits together, so ids that differ only in the
		// upper half can still collide.
		result = result * PRIME + ($studentId == null ? 43 : $studentId.hashCode());
		final Object $schoolTerm = this.getSchoolTerm();
		result = result * PRIME + ($schoolTerm == null ? 43 : $schoolTerm.hashCode());
		final Object $reissueType = this.getReissueType();
		result = result * PRIME + ($reissueType == null ? 43 : $reissueType.hashCode());
		final Object $drivingRange = this.getDrivingRange();
		result = result * PRIME + ($drivingRange == null ? 43 : $drivingRange.hashCode());
		final Object $reissueReason = this.getReissueReason();
		result = result * PRIME + ($reissueReason == null ? 43 : $reissueReason.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		final Object $tenantId = this.getTenantId();
		result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
		final Object $schoolYear = this.getSchoolYear();
		result = result * PRIME + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		final Object $approvalStatus = this.getApprovalStatus();
		result = result * PRIME + ($approvalStatus == null ? 43 : $approvalStatus.hashCode());
		final Object $flowId = this.getFlowId();
		result = result * PRIME + ($flowId == null ? 43 : $flowId.hashCode());
		final Object $dataSources = this.getDataSources();
		result = result * PRIME + ($dataSources == null ? 43 : $dataSources.hashCode());
		final Object $ffid = this.getFfid();
		result = result * PRIME + ($ffid == null ? 43 : $ffid.hashCode());
		final Object $reissueTime = this.getReissueTime();
		// Date.hashCode is derived from the millisecond value, matching the millisecond-exact
		// equality used in equals.
		result = result * PRIME + ($reissueTime == null ? 43 : $reissueTime.hashCode());
		final Object $evidenceMaterials = this.getEvidenceMaterials();
		result = result * PRIME + ($evidenceMaterials == null ? 43 : $evidenceMaterials.hashCode());
		final Object $fid = this.getFid();
		result = result * PRIME + ($fid == null ? 43 : $fid.hashCode());
		final Object $taskId = this.getTaskId();
		result = result * PRIME + ($taskId == null ? 43 : $taskId.hashCode());
		final Object $issueDate = this.getIssueDate();
		result = result * PRIME + ($issueDate == null ? 43 : $issueDate.hashCode());
		// Multiplications past the int range wrap around silently, which is expected; only
		// consistency with equals matters, not the size of the number.
		return result;
	}
}
