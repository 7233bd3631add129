/*
 * Holds one undergraduate comprehensive-evaluation score record that MyBatis-Plus maps to table
 * STUWORK_EVAL_SCORE_UG, with each field bound to an explicit column by @TableField, so renaming a
 * field keeps its column. Lombok generates the accessors, equals and hashCode, and equality also
 * compares the fields inherited from BasicEntity. The Long ids and the Integer grade are written
 * to JSON as strings by ToStringSerializer, which keeps 64-bit ids exact in JavaScript clients,
 * while their nulls go through NumNullJsonSerializer. Scores are BigDecimal to avoid binary
 * rounding. The class computes no totals or rankings, so keeping checkAll equal to checkA plus
 * checkB is left to the code that fills it.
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
 * ScoreUg实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCORE_UG")
@ApiModel(value = "ScoreUg对象", description = "综合测评成绩管理-本科生")
public class ScoreUg extends BasicEntity {

	/**
	 * Fixes the Java serialization version at 1, so the identifier stays the same when columns are
	 * added or removed. Earlier serialized copies then still deserialize: fields they lack are
	 * left null, and fields that no longer exist are dropped.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	private Long studentId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;

	/**
	 * 德育素质分
	 */
	@ApiModelProperty(value = "德育素质分")
	@TableField(value = "MORAL_SCORE")
	private BigDecimal moralScore;

	/**
	 * 智育素质分
	 */
	@ApiModelProperty(value = "智育素质分")
	@TableField(value = "SUBJECT_SCORE")
	private BigDecimal subjectScore;

	/**
	 * 体育素质分
	 */
	@ApiModelProperty(value = "体育素质分")
	@TableField(value = "RECREATION_SCORE")
	private BigDecimal recreationScore;

	/**
	 * 奖分
	 */
	@ApiModelProperty(value = "奖分")
	@TableField(value = "REWARD_SCORE")
	private BigDecimal rewardScore;

	/**
	 * 扣分
	 */
	@ApiModelProperty(value = "扣分")
	@TableField(value = "DEDUCT_SCORE")
	private BigDecimal deductScore;

	/**
	 * 总分
	 */
	@ApiModelProperty(value = "总分")
	@TableField(value = "SCORE")
	private BigDecimal score;

	/**
	 * 成绩排名
	 */
	@ApiModelProperty(value = "成绩排名")
	@TableField(value = "SCORE_RANKING")
	private Integer scoreRanking;

	/**
	 * 综合测评排名
	 */
	@ApiModelProperty(value = "综合测评排名")
	@TableField(value = "EVAL_RANKING")
	private Integer evalRanking;

	/**
	 * 总人数
	 */
	@ApiModelProperty(value = "总人数")
	@TableField(value = "TOTAL")
	private Integer total;

	/**
	 * 说明
	 */
	@ApiModelProperty(value = "说明")
	@TableField(value = "REMARK")
	private String remark;

	/**
	 * 数据来源
	 */
	@ApiModelProperty(value = "数据来源")
	@TableField(value = "DATA_SOURCE")
	private String dataSource;

	/**
	 * 上报ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "上报ID")
	@TableField(value = "APPLY_ID")
	private Long applyId;

	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

	/**
	 * 院系id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "院系id")
	@TableField(value = "DEPT_ID")
	private Long deptId;

	/**
	 * 专业id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	@TableField(value = "MAJOR_ID")
	private Long majorId;

	/**
	 * 班级id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	@TableField(value = "CLASS_ID")
	private Long classId;

	/**
	 * 所属年级
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "所属年级")
	@TableField(value = "GRADE")
	private Integer grade;

	/**
	 * 知识-课程成绩
	 */
	@ApiModelProperty(value = "知识-课程成绩")
	@TableField(value = "KNOWLEDGE_SCORE")
	private BigDecimal knowledgeScore;

	/**
	 * 知识-课程成绩-加分
	 */
	@ApiModelProperty(value = "知识-课程成绩-加分")
	@TableField(value = "KNOWLEDGE_EXTRA_POINTS")
	private BigDecimal knowledgeExtraPoints;

	/**
	 * 能力-基本分
	 */
	@ApiModelProperty(value = "能力-基本分")
	@TableField(value = "ABILITY_SCORE")
	private BigDecimal abilityScore;

	/**
	 * 能力-加分
	 */
	@ApiModelProperty(value = "能力-加分")
	@TableField(value = "ABILITY_EXTRA_POINTS")
	private BigDecimal abilityExtraPoints;

	/**
	 * 素质-思想道德素质
	 */
	@ApiModelProperty(value = "素质-思想道德素质")
	@TableField(value = "QUALITY_MORALITY_SCORE")
	private BigDecimal qualityMoralityScore;

	/**
	 * 素质-身心素质
	 */
	@ApiModelProperty(value = "素质-身心素质")
	@TableField(value = "QUALITY_PSYCHOLOGY_SCORE")
	private BigDecimal qualityPsychologyScore;

	/**
	 * 素质-文化艺术素质
	 */
	@ApiModelProperty(value = "素质-文化艺术素质")
	@TableField(value = "QUALITY_ART_SCORE")
	private BigDecimal qualityArtScore;

	/**
	 * 自评（M1）
	 */
	@ApiModelProperty(value = "自评（M1）")
	@TableField(value = "SELF_EVALUATION")
	private String selfEvaluation;

	/**
	 * 班评（M2）
	 */
	@ApiModelProperty(value = "班评（M2）")
	@TableField(value = "CLASS_EVALUATION")
	private String classEvaluation;

	/**
	 * 辅导员评定（M3）
	 */
	@ApiModelProperty(value = "辅导员评定（M3）")
	@TableField(value = "TUTOR_EVALUATION")
	private String tutorEvaluation;

	/**
	 * 核查A分数（总分45分）
	 */
	@ApiModelProperty(value = "核查A分数（总分45分）")
	@TableField(value = "CHECK_A")
	private BigDecimal checkA;

	/**
	 * 学年加权平均分
	 */
	@ApiModelProperty(value = "学年加权平均分")
	@TableField(value = "AVERAGE_SCORE")
	private BigDecimal averageScore;

	/**
	 * 核查B分数（总分55分）
	 */
	@ApiModelProperty(value = "核查B分数（总分55分）")
	@TableField(value = "CHECK_B")
	private BigDecimal checkB;

	/**
	 * 综合素质测评总分（核查A+B）
	 */
	@ApiModelProperty(value = "综合素质测评总分（核查A+B）")
	@TableField(value = "CHECK_ALL")
	private BigDecimal checkAll;

	/**
	 * 绩点
	 */
	@ApiModelProperty(value = "绩点")
	@TableField(value = "GPA")
	private BigDecimal gpa;

	/**
	 * 绩点排名
	 */
	@ApiModelProperty(value = "绩点排名")
	@TableField(value = "GPA_RANKING")
	private Integer gpaRanking;

	/**
	 * 英语成绩
	 */
	@ApiModelProperty(value = "英语成绩")
	@TableField(value = "ENGLISH_SCORE")
	private BigDecimal englishScore;

	/**
	 * 英语成绩是否合格
	 */
	@ApiModelProperty(value = "英语成绩是否合格")
	@TableField(value = "IS_ENGLISH_PASS")
	private String isEnglishPass;

	/**
	 * 计算机成绩
	 */
	@ApiModelProperty(value = "计算机成绩")
	@TableField(value = "COMPUTER_SCORE")
	private BigDecimal computerScore;

	/**
	 * 计算机成绩是否合格
	 */
	@ApiModelProperty(value = "计算机成绩是否合格")
	@TableField(value = "IS_COMPUTER_PASS")
	private String isComputerPass;

}
