/*
 * Maps one row of STUWORK_EVAL_SCORE through MyBatis-Plus: a student's evaluation result for one
 * school year and term. The result is split into moral, subject, recreation, skill, extra and
 * other scores plus an overall score, along with a remark, data source, apply ID and grade.
 * Lombok's @Data generates the accessors, but equals and hashCode are written by hand below, so
 * Lombok does not generate them.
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

import lombok.Data;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Score实体类
 */
@Data
@TableName("STUWORK_EVAL_SCORE")
@ApiModel(value = "Score对象", description = "综合测评成绩管理")
public class Score extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;
    /**
     * ToStringSerializer writes this as a JSON string, so IDs above 2^53 keep every digit in
     * JavaScript clients; a null value is written by BaseDataNullJsonSerializer rather than as a
     * plain null.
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
	 * Mapped to APPLY_ID and serialized the same way as studentId: as a string, with its own null
	 * handling.
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "APPLY_ID")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long applyId;

	@ApiModelProperty(value = "成绩等级")
	@TableField(value = "SCORE_SORT")
	private String scoreSort;

	/**
	 * Compares only the ten fields from studentId through otherScore, using Objects.equals so two
	 * nulls match; remark, dataSource, applyId, scoreSort and inherited fields play no part. The
	 * getClass check means a subclass instance never equals a Score. BigDecimal equality counts
	 * scale, so a moralScore of 1.0 does not equal one of 1.00.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) { return true;}
		if (o == null || getClass() != o.getClass()) { return false;}
		final Score score1 = (Score) o;
		return Objects.equals(studentId, score1.studentId) &&
			Objects.equals(schoolYear, score1.schoolYear) &&
			Objects.equals(schoolTerm, score1.schoolTerm) &&
			Objects.equals(moralScore, score1.moralScore) &&
			Objects.equals(subjectScore, score1.subjectScore) &&
			Objects.equals(recreationScore, score1.recreationScore) &&
			Objects.equals(skillScore, score1.skillScore) &&
			Objects.equals(extraScore, score1.extraScore) &&
			Objects.equals(score, score1.score) &&
			Objects.equals(otherScore, score1.otherScore);
	}

	@Override
	public int hashCode() {

		return Objects.hash(super.hashCode(), studentId, schoolYear, schoolTerm, moralScore,
			subjectScore, recreationScore, skillScore, extraScore, score, otherScore, remark,
			dataSource,applyId,scoreSort);
	}

}
