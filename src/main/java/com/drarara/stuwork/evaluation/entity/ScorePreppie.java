/*
 * Holds one per-term evaluation score record for a student, mapped by MyBatis-Plus onto the
 * STUWORK_EVAL_SCORE_PREPPIE table, with each field bound to its column through @TableField and
 * the common columns inherited from BasicEntity. Lombok @Data generates the accessors, and because
 * callSuper is true, equals and hashCode also compare the inherited fields. Scores are BigDecimal,
 * so a value such as 85.5 is held as an exact decimal rather than a binary floating-point
 * approximation. The Long ids and the Integer grade are written to JSON as strings through
 * ToStringSerializer, which stops 64-bit ids above 2^53 from losing digits in JavaScript clients.
 * A null in any of those fields goes through NumNullJsonSerializer instead.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCORE_PREPPIE")
@ApiModel(value = "ScoreUg对象", description = "综合测评成绩管理-预科生")
public class ScorePreppie extends BasicEntity {
	/**
	 * Fixed version id for Java serialization. A computed id would change whenever the field list
	 * changes; keeping it at 1 lets instances serialized before a compatible field change still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生ID
	 */
	@ApiModelProperty(value="学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value="学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value="学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 德育素质分
	 */
	@ApiModelProperty(value="德育素质分")
	@TableField(value = "MORAL_SCORE")
	private java.math.BigDecimal moralScore;
	/**
	 * 智育素质分
	 */
	@ApiModelProperty(value="智育素质分")
	@TableField(value = "SUBJECT_SCORE")
	private java.math.BigDecimal subjectScore;

	/**
	 * 体育素质分
	 */
	@ApiModelProperty(value="体育素质分")
	@TableField(value = "RECREATION_SCORE")
	private java.math.BigDecimal recreationScore;
	/**
	 * 奖分
	 */
	@ApiModelProperty(value="奖分")
	@TableField(value = "REWARD_SCORE")
	private java.math.BigDecimal rewardScore;
	/**
	 * 扣分
	 */
	@ApiModelProperty(value="扣分")
	@TableField(value = "DEDUCT_SCORE")
	private java.math.BigDecimal deductScore;
	/**
	 * 总分
	 */
	@ApiModelProperty(value="总分")
	@TableField(value = "SCORE")
	private java.math.BigDecimal score;
	/**
	 * 成绩排名
	 */
	@ApiModelProperty(value="成绩排名")
	@TableField(value = "SCORE_RANKING")
	private Integer scoreRanking;
	/**
	 * 综合测评排名
	 */
	@ApiModelProperty(value="综合测评排名")
	@TableField(value = "EVAL_RANKING")
	private Integer evalRanking;
	/**
	 * 总人数
	 */
	@ApiModelProperty(value="总人数")
	@TableField(value = "TOTAL")
	private Integer total;

	/**
	 * 说明
	 */
	@ApiModelProperty(value="说明")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 数据来源
	 */
	@ApiModelProperty(value="数据来源")
	@TableField(value = "DATA_SOURCE")
	private String dataSource;
	/**
	 * 上报ID
	 */
	@ApiModelProperty(value="上报ID")
	@TableField(value = "APPLY_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long applyId;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value="租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value="院系id")
	@TableField(value = "DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value="专业id")
	@TableField(value = "MAJOR_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value="班级id")
	@TableField(value = "CLASS_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value="所属年级")
	@TableField(value = "GRADE")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;
}
