/*
 * Maps one row of STUWORK_WORKSTUDY_POST to a MyBatis-Plus entity describing a work-study post:
 * its hiring unit, wage settings, headcount, approval fields, and the campus, training level and
 * department limits on who may apply. Its accessors, toString, equals, canEqual and hashCode are
 * written out by hand, so any new field has to be added to each of them. equals and hashCode both
 * start from BasicEntity's result and then cover the same twenty fields, which keeps equal posts
 * on equal hash codes. toString lists only this class's own fields.
 */
package com.drarara.stuwork.support.entity;

import java.util.Date;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 实体类
 *
 */
@TableName("STUWORK_WORKSTUDY_POST")
@ApiModel(value = "WorkstudyPost对象", description = "岗位表")
public class WorkstudyPost extends BasicEntity {


	/**
	 * Fixed serial version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "岗位名称")
	@TableField("POST_NAME")
	private String postName;
	/**
	 * Jackson writes this Long as a JSON string, so an id of 42 is sent as "42" rather than 42;
	 * the annotation affects only JSON output, not the column mapping.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "用人单位")
	@TableField("POST_DEPT")
	private Long postDept;
	@ApiModelProperty(value = "岗位类别")
	@TableField("POST_TYPE")
	private String postType;
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	@ApiModelProperty(value = "工资计算方式")
	@TableField("WAGES_TYPE")
	private String wagesType;
	/**
	 * The wage standard is free text, unlike the numeric headcount below, so any arithmetic on it
	 * needs the caller to parse it first.
	 */
	@ApiModelProperty(value = "工资标准")
	@TableField("POST_WAGES")
	private String postWages;
	/**
	 * Headcount as a nullable Integer; nothing here checks its range, so zero, negative or null
	 * values are kept as given.
	 */
	@ApiModelProperty(value = "岗位人数")
	@TableField("POST_NUMBER")
	private Integer postNumber;
	@ApiModelProperty(value = "岗位描述")
	@TableField("POST_CONTENT")
	private String postContent;
	@ApiModelProperty(value = "工作时间")
	@TableField("POST_TIME")
	private String postTime;
	@ApiModelProperty(value = "岗位职责及要求")
	@TableField("POST_DUTY")
	private String postDuty;
	@ApiModelProperty(value = "岗位状态")
	@TableField("POST_STATE")
	private String postState;

	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;

	@ApiModelProperty(value = "流程ID")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	/**
	 * Carries the same API label as flowId but maps to the separate FFID column, so the two are
	 * set, printed and compared independently.
	 */
	@ApiModelProperty(value = "流程ID")
	@TableField("FFID")
	private String ffid;

	@ApiModelProperty(value = "应用id")
	@TableField("FID")
	private String fid;
	@ApiModelProperty(value = "校区(学生申请范围)")
	@TableField("CAMPUS_ID")
	private String campusId;
	@ApiModelProperty(value = "培养层次(学生申请范围)")
	@TableField("TRAINING_LEVEL")
	private String trainingLevel;
	@ApiModelProperty(value = "院系id(学生申请范围)")
	@TableField("DEPT_ID")
	private String deptId;
	@ApiModelProperty(value = "岗位启用日期")
	@TableField("POST_ENABLE_DATE")
	private Date postEnableDate;

	/**
	 * equals, hashCode and toString read every field through these getters rather than directly,
	 * so a subclass that overrides a getter changes all three.
	 */
	public String getPostName() {
		return postName;
	}

	public Long getPostDept() {
		return postDept;
	}

	public String getPostType() {
		return postType;
	}

	public String getSchoolYear() {
		return schoolYear;
	}

	public String getWagesType() {
		return wagesType;
	}

	public String getPostWages() {
		return postWages;
	}

	public Integer getPostNumber() {
		return postNumber;
	}

	public String getPostContent() {
		return postContent;
	}

	public String getPostTime() {
		return postTime;
	}

	public String getPostDuty() {
		return postDuty;
	}

	public String getPostState() {
		return postState;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getFlowId() {
		return flowId;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public String getFfid() {
		return ffid;
	}

	public String getFid() {
		return fid;
	}

	public String getCampusId() {
		return campusId;
	}

	public String getTrainingLevel() {
		return trainingLevel;
	}

	public String getDeptId() {
		return deptId;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it alters this entity.
	 */
	public Date getPostEnableDate() {
		return postEnableDate;
	}

	/**
	 * Setters assign the argument without checks, so null is accepted for every field and is then
	 * seen by reads, equality and hashing.
	 */
	public void setPostName(final String postName) {
		this.postName = postName;
	}

	public void setPostDept(final Long postDept) {
		this.postDept = postDept;
	}

	public void setPostType(final String postType) {
		this.postType = postType;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setWagesType(final String wagesType) {
		this.wagesType = wagesType;
	}

	public void setPostWages(final String postWages) {
		this.postWages = postWages;
	}

	public void setPostNumber(final Integer postNumber) {
		this.postNumber = postNumber;
	}

	public void setPostContent(final String postContent) {
		this.postContent = postContent;
	}

	public void setPostTime(final String postTime) {
		this.postTime = postTime;
	}

	public void setPostDuty(final String postDuty) {
		this.postDuty = postDuty;
	}

	public void setPostState(final String postState) {
		this.postState = postState;
	}

	public void setTenantId(final String tenantId) {
		this.tenantId = tenantId;
	}

	public void setFlowId(final String flowId) {
		this.flowId = flowId;
	}

	public void setApprovalStatus(final String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public void setFfid(final String ffid) {
		this.ffid = ffid;
	}

	public void setFid(final String fid) {
		this.fid = fid;
	}

	public void setCampusId(final String campusId) {
		this.campusId = campusId;
	}

	public void setTrainingLevel(final String trainingLevel) {
		this.trainingLevel = trainingLevel;
	}

	public void setDeptId(final String deptId) {
		this.deptId = deptId;
	}

	/**
	 * Keeps the caller's Date reference instead of a copy, so changing that Date afterwards also
	 * changes this post's enable date and its hash code.
	 */
	public void setPostEnableDate(final Date postEnableDate) {
		this.postEnableDate = postEnableDate;
	}

	@Override
	public String toString() {
		// Builds the text from the getters in declaration order; inherited BasicEntity state is
		// left out, so two posts that differ only there print the same.
		return "WorkstudyPost(postName=" + this.getPostName() + ", postDept=" + this.getPostDept() + ", postType=" + this.getPostType() + ", schoolYear=" + this.getSchoolYear() + ", wagesType=" + this.getWagesType() + ", postWages=" + this.getPostWages() + ", postNumber=" + this.getPostNumber() + ", postContent=" + this.getPostContent() + ", postTime=" + this.getPostTime() + ", postDuty=" + this.getPostDuty() + ", postState=" + this.getPostState() + ", tenantId=" + this.getTenantId() + ", flowId=" + this.getFlowId() + ", approvalStatus=" + this.getApprovalStatus() + ", ffid=" + this.getFfid() + ", fid=" + this.getFid() + ", campusId=" + this.getCampusId() + ", trainingLevel=" + this.getTrainingLevel() + ", deptId=" + this.getDeptId() + ", postEnableDate=" + this.getPostEnableDate() + ")";
	}

	/**
	 * Two posts are equal only if both type checks pass, BasicEntity.equals agrees, and all twenty
	 * own fields are pairwise equal, with two nulls counting as equal.
	 */
	@Override
	public boolean equals(final Object o) {
		// The same reference returns true before any field is read.
		if (o == this) return true;
		// Null and unrelated types stop here, because instanceof is false for null.
		if (!(o instanceof WorkstudyPost)) return false;
		final WorkstudyPost other = (WorkstudyPost) o;
		// Asks the other object whether it accepts this one, so a subclass that overrides canEqual
		// refuses comparison with a plain WorkstudyPost and equals stays symmetric.
		if (!other.canEqual(this)) return false;
		// Inherited state is compared before any of this class's fields; if BasicEntity.equals
		// returns false, the remaining fields are never read.
		if (!super.equals(o)) return false;
		final Object this$postDept = this.getPostDept();
		final Object other$postDept = other.getPostDept();
		// Null-safe test: fails when exactly one side is null, or when both are non-null and
		// unequal by their own equals.
		if (this$postDept == null ? other$postDept != null : !this$postDept.equals(other$postDept)) return false;
		final Object this$postNumber = this.getPostNumber();
		final Object other$postNumber = other.getPostNumber();
		if (this$postNumber == null ? other$postNumber != null : !this$postNumber.equals(other$postNumber))
			return false;
		final Object this$postName = this.getPostName();
		final Object other$postName = other.getPostName();
		if (this$postName == null ? other$postName != null : !this$postName.equals(other$postName)) return false;
		final Object this$postType = this.getPostType();
		final Object other$postType = other.getPostType();
		if (this$postType == null ? other$postType != null : !this$postType.equals(other$postType)) return false;
		final Object this$schoolYear = this.getSchoolYear();
		final Object other$schoolYear = other.getSchoolYear();
		if (this$schoolYear == null ? other$schoolYear != null : !this$schoolYear.equals(other$schoolYear))
			return false;
		final Object this$wagesType = this.getWagesType();
		final Object other$wagesType = other.getWagesType();
		if (this$wagesType == null ? other$wagesType != null : !this$wagesType.equals(other$wagesType)) return false;
		final Object this$postWages = this.getPostWages();
		final Object other$postWages = other.getPostWages();
		if (this$postWages == null ? other$postWages != null : !this$postWages.equals(other$postWages)) return false;
		final Object this$postContent = this.getPostContent();
		final Object other$postContent = other.getPostContent();
		if (this$postContent == null ? other$postContent != null : !this$postContent.equals(other$postContent))
			return false;
		final Object this$postTime = this.getPostTime();
		final Object other$postTime = other.getPostTime();
		if (this$postTime == null ? other$postTime != null : !this$postTime.equals(other$postTime)) return false;
		final Object this$postDuty = this.getPostDuty();
		final Object other$postDuty = other.getPostDuty();
		if (this$postDuty == null ? other$postDuty != null : !this$postDuty.equals(other$postDuty)) return false;
		final Object this$postState = this.getPostState();
		final Object other$postState = other.getPostState();
		if (this$postState == null ? other$postState != null : !this$postState.equals(other$postState)) return false;
		final Object this$tenantId = this.getTenantId();
		final Object other$tenantId = other.getTenantId();
		if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
		final Object this$flowId = this.getFlowId();
		final Object other$flowId = other.getFlowId();
		if (this$flowId == null ? other$flowId != null : !this$flowId.equals(other$flowId)) return false;
		final Object this$approvalStatus = this.getApprovalStatus();
		final Object other$approvalStatus = other.getApprovalStatus();
		if (this$approvalStatus == null ? other$approvalStatus != null : !this$approvalStatus.equals(other$approvalStatus))
			return false;
		final Object this$ffid = this.getFfid();
		final Object other$ffid = other.getFfid();
		if (this$ffid == null ? other$ffid != null : !this$ffid.equals(other$ffid)) return false;
		final Object this$fid = this.getFid();
		final Object other$fid = other.getFid();
		if (this$fid == null ? other$fid != null : !this$fid.equals(other$fid)) return false;
		final Object this$campusId = this.getCampusId();
		final Object other$campusId = other.getCampusId();
		if (this$campusId == null ? other$campusId != null : !this$campusId.equals(other$campusId)) return false;
		final Object this$trainingLevel = this.getTrainingLevel();
		final Object other$trainingLevel = other.getTrainingLevel();
		if (this$trainingLevel == null ? other$trainingLevel != null : !this$trainingLevel.equals(other$trainingLevel))
			return false;
		final Object this$deptId = this.getDeptId();
		final Object other$deptId = other.getDeptId();
		if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) return false;
		final Object this$postEnableDate = this.getPostEnableDate();
		final Object other$postEnableDate = other.getPostEnableDate();
		// Date.equals compares millisecond instants, so two distinct Date objects for the same
		// instant count as equal.
		if (this$postEnableDate == null ? other$postEnableDate != null : !this$postEnableDate.equals(other$postEnableDate)) return false;
		return true;
	}

	/**
	 * equals calls this hook on the other object; a subclass that adds fields needs to override it
	 * together with equals and hashCode so that mixed comparisons return false both ways.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof WorkstudyPost;
	}

	/**
	 * Combines super.hashCode() with each own field in the same order as equals, so posts that are
	 * equal get equal hashes, provided BasicEntity keeps its own pair consistent.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies the running total by 59 and adds the field's hash, or 43 for null;
		// int overflow wraps silently, which does no harm to a hash.
		final int PRIME = 59;
		// Every field can be changed through a setter, so changing one after the post is put in a
		// HashSet or used as a HashMap key leaves it unfindable there.
		int result = super.hashCode();
		final Object $postDept = this.getPostDept();
		// Example: if super.hashCode() gives 1 and postDept is null, result becomes 1 * 59 + 43 =
		// 102; with postDept = 5 it would be 1 * 59 + 5 = 64, since a small Long hashes to its own
		// value.
		result = result * PRIME + ($postDept == null ? 43 : $postDept.hashCode());
		final Object $postNumber = this.getPostNumber();
		// Continuing the example, postNumber = 3 turns 102 into 102 * 59 + 3 = 6021, because
		// Integer.hashCode returns the value itself.
		result = result * PRIME + ($postNumber == null ? 43 : $postNumber.hashCode());
		final Object $postName = this.getPostName();
		result = result * PRIME + ($postName == null ? 43 : $postName.hashCode());
		final Object $postType = this.getPostType();
		result = result * PRIME + ($postType == null ? 43 : $postType.hashCode());
		final Object $schoolYear = this.getSchoolYear();
		result = result * PRIME + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		final Object $wagesType = this.getWagesType();
		result = result * PRIME + ($wagesType == null ? 43 : $wagesType.hashCode());
		final Object $postWages = this.getPostWages();
		result = result * PRIME + ($postWages == null ? 43 : $postWages.hashCode());
		final Object $postContent = this.getPostContent();
		result = result * PRIME + ($postContent == null ? 43 : $postContent.hashCode());
		final Object $postTime = this.getPostTime();
		result = result * PRIME + ($postTime == null ? 43 : $postTime.hashCode());
		final Object $postDuty = this.getPostDuty();
		result = result * PRIME + ($postDuty == null ? 43 : $postDuty.hashCode());
		final Object $postState = this.getPostState();
		result = result * PRIME + ($postState == null ? 43 : $postState.hashCode());
		final Object $tenantId = this.getTenantId();
		result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
		final Object $flowId = this.getFlowId();
		result = result * PRIME + ($flowId == null ? 43 : $flowId.hashCode());
		final Object $approvalStatus = this.getApprovalStatus();
		result = result * PRIME + ($approvalStatus == null ? 43 : $approvalStatus.hashCode());
		final Object $ffid = this.getFfid();
		result = result * PRIME + ($ffid == null ? 43 : $ffid.hashCode());
		final Object $fid = this.getFid();
		result = result * PRIME + ($fid == null ? 43 : $fid.hashCode());
		final Object $campusId = this.getCampusId();
		result = result * PRIME + ($campusId == null ? 43 : $campusId.hashCode());
		final Object $trainingLevel = this.getTrainingLevel();
		result = result * PRIME + ($trainingLevel == null ? 43 : $trainingLevel.hashCode());
		final Object $deptId = this.getDeptId();
		result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
		final Object $postEnableDate = this.getPostEnableDate();
		// The Date hash comes from its millisecond time, so equal instants held in different Date
		// objects hash alike, which matches the equals check above.
		result = result * PRIME + ($postEnableDate == null ? 43 : $postEnableDate.hashCode());
		return result;
	}

}
