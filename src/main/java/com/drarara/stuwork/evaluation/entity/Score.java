/*
 * Maps one student's comprehensive evaluation result for a school year and term to a row of
 * STUWORK_EVAL_SCORE. The row holds an overall score, the moral, subject, recreation, skill and
 * other category scores, an extra score, a grade, a data source and an approval status. Unlike the
 * report entity, it writes its accessors, equals, hashCode and toString by hand instead of using
 * Lombok. Equality looks only at the student, the period and the numeric scores, so rows differing
 * only in remark, source, grade or approval state compare as equal.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 综合成绩管理 实体类
 *
 */
@TableName("STUWORK_EVAL_SCORE")
@ApiModel(value = "Score对象", description = "综合测评成绩管理")
public class Score extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string rather than a number because JavaScript clients read numbers as
	 * doubles and lose digits above 2^53, which long IDs can exceed. A null ID is handed to
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;

	@ApiModelProperty(value = "思想道德分")
	@TableField(value = "MORAL_SCORE")
	private BigDecimal moralScore;

	@ApiModelProperty(value = "学科专业素质分")
	@TableField(value = "SUBJECT_SCORE")
	private BigDecimal subjectScore;

	@ApiModelProperty(value = "身心素质文体分")
	@TableField(value = "RECREATION_SCORE")
	private BigDecimal recreationScore;

	@ApiModelProperty(value = "实践能力与技能水平分")
	@TableField(value = "SKILL_SCORE")
	private BigDecimal skillScore;

	@ApiModelProperty(value = "附加分")
	@TableField(value = "EXTRA_SCORE")
	private BigDecimal extraScore;

	/**
	 * Stored as its own column; nothing in this class derives it from the category scores, so
	 * changing a component score leaves this value as it was.
	 */
	@ApiModelProperty(value = "测评成绩")
	@TableField(value = "SCORE")
	private BigDecimal score;

	@ApiModelProperty(value = "其他分")
	@TableField(value = "OTHER_SCORE")
	private BigDecimal otherScore;

	@ApiModelProperty(value = "说明")
	@TableField(value = "REMARK")
	private String remark;

	@ApiModelProperty(value = "数据来源")
	@TableField(value = "DATA_SOURCE")
	private String dataSource;

	/**
	 * Holds the APPLY_ID column. Like studentId, it goes to JSON as a string, with nulls handled
	 * by BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "APPLY_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long applyId;

	@ApiModelProperty(value = "成绩等级")
	@TableField(value = "SCORE_SORT")
	private String scoreSort;

	@ApiModelProperty(value = "审批状态")
	@TableField(value = "APPROVAL_STATUS")
	private String approvalStatus;



	/**
	 * Requires exactly the same runtime class, so a subclass instance never equals a Score even
	 * with identical fields. Fields inherited from the base entity play no part in the comparison.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && this.getClass() == o.getClass()) {
			Score score = (Score)o;
			// Compares the BigDecimal scores with BigDecimal.equals, which also checks scale: a
			// moralScore of 85.0 against 85.00 gives false, even though compareTo would report
			// them equal. Remark, dataSource, applyId, scoreSort and approvalStatus are not
			// compared.
			return Objects.equals(this.studentId, score.studentId) && Objects.equals(this.schoolYear, score.schoolYear) && Objects.equals(this.schoolTerm, score.schoolTerm) && Objects.equals(this.moralScore, score.moralScore) && Objects.equals(this.subjectScore, score.subjectScore) && Objects.equals(this.recreationScore, score.recreationScore) && Objects.equals(this.skillScore, score.skillScore) && Objects.equals(this.extraScore, score.extraScore) && Objects.equals(this.score, score.score) && Objects.equals(this.otherScore, score.otherScore);
		} else {
			return false;
		}
	}

	/**
	 * Mixes in super.hashCode() plus remark, dataSource, applyId and scoreSort on top of the
	 * fields equals compares; approvalStatus is left out.
	 */
	public int hashCode() {
		return Objects.hash(super.hashCode(), this.studentId, this.schoolYear, this.schoolTerm, this.moralScore, this.subjectScore, this.recreationScore, this.skillScore, this.extraScore, this.score, this.otherScore, this.remark, this.dataSource, this.applyId, this.scoreSort);
	}

	public Long getStudentId() {
		return this.studentId;
	}

	public String getSchoolYear() {
		return this.schoolYear;
	}

	public String getSchoolTerm() {
		return this.schoolTerm;
	}

	public BigDecimal getMoralScore() {
		return this.moralScore;
	}

	public BigDecimal getSubjectScore() {
		return this.subjectScore;
	}

	public BigDecimal getRecreationScore() {
		return this.recreationScore;
	}

	public BigDecimal getSkillScore() {
		return this.skillScore;
	}

	public BigDecimal getExtraScore() {
		return this.extraScore;
	}

	public BigDecimal getScore() {
		return this.score;
	}

	public BigDecimal getOtherScore() {
		return this.otherScore;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getDataSource() {
		return this.dataSource;
	}

	public Long getApplyId() {
		return this.applyId;
	}

	public String getScoreSort() {
		return this.scoreSort;
	}

	public String getApprovalStatus() {
		return this.approvalStatus;
	}

	public void setStudentId(final Long studentId) {
		this.studentId = studentId;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setSchoolTerm(final String schoolTerm) {
		this.schoolTerm = schoolTerm;
	}

	public void setMoralScore(final BigDecimal moralScore) {
		this.moralScore = moralScore;
	}

	public void setSubjectScore(final BigDecimal subjectScore) {
		this.subjectScore = subjectScore;
	}

	public void setRecreationScore(final BigDecimal recreationScore) {
		this.recreationScore = recreationScore;
	}

	public void setSkillScore(final BigDecimal skillScore) {
		this.skillScore = skillScore;
	}

	public void setExtraScore(final BigDecimal extraScore) {
		this.extraScore = extraScore;
	}

	public void setScore(final BigDecimal score) {
		this.score = score;
	}

	public void setOtherScore(final BigDecimal otherScore) {
		this.otherScore = otherScore;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setDataSource(final String dataSource) {
		this.dataSource = dataSource;
	}

	public void setApplyId(final Long applyId) {
		this.applyId = applyId;
	}

	public void setScoreSort(final String scoreSort) {
		this.scoreSort = scoreSort;
	}

	public void setApprovalStatus(final String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	/**
	 * Lists every field declared here through its getter and leaves out the inherited base entity
	 * fields.
	 */
	public String toString() {
		return "Score(studentId=" + this.getStudentId() + ", schoolYear=" + this.getSchoolYear() + ", schoolTerm=" + this.getSchoolTerm() + ", moralScore=" + this.getMoralScore() + ", subjectScore=" + this.getSubjectScore() + ", recreationScore=" + this.getRecreationScore() + ", skillScore=" + this.getSkillScore() + ", extraScore=" + this.getExtraScore() + ", score=" + this.getScore() + ", otherScore=" + this.getOtherScore() + ", remark=" + this.getRemark() + ", dataSource=" + this.getDataSource() + ", applyId=" + this.getApplyId() + ", scoreSort=" + this.getScoreSort() + ", approvalStatus=" + this.getApprovalStatus() + ")";
	}
}
