/*
 * Holds one undergraduate comprehensive-evaluation score record as a MyBatis-Plus entity mapped to
 * table STUWORK_EVAL_SCORE_UG, each field bound to its column by @TableField and inherited columns
 * coming from BasicEntity. Lombok's @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality also compare the BasicEntity fields, so two
 * rows with equal scores but different inherited values are not equal. The Long identifiers
 * (student, apply, dept, major, class) and the Integer grade are written to JSON as strings
 * through ToStringSerializer, so a value such as 1234567890123456789 reaches clients as
 * "1234567890123456789" and keeps every digit in JavaScript, where numbers above 2^53 lose
 * precision. For those fields a null is handed to NumNullJsonSerializer instead. Scores use
 * BigDecimal so decimal values are stored without binary rounding.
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
 * 综合测评成绩管理-本科生实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCORE_UG")
@ApiModel(value = "ScoreUg对象", description = "综合测评成绩管理-本科生")
public class ScoreUg extends BasicEntity {

	/**
	 * Fixed at 1L so that Java serialization keeps treating the class as compatible when fields
	 * are added. Changing the value makes deserializing any form written under 1L fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	private Long studentId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 德育素质分
	 */
	@ApiModelProperty(value = "德育素质分")
	@TableField("MORAL_SCORE")
	private BigDecimal moralScore;
	/**
	 * 智育素质分
	 */
	@ApiModelProperty(value = "智育素质分")
	@TableField("SUBJECT_SCORE")
	private BigDecimal subjectScore;
	/**
	 * 体育素质分
	 */
	@ApiModelProperty(value = "体育素质分")
	@TableField("RECREATION_SCORE")
	private BigDecimal recreationScore;
	/** 
	 * 奖分
	 */
	@ApiModelProperty(value = "奖分")
	@TableField("REWARD_SCORE")
	private BigDecimal rewardScore;
	/**
	 * 扣分
	 */
	@ApiModelProperty(value = "扣分")
	@TableField("DEDUCT_SCORE")
	private BigDecimal deductScore;
	/**
	 * 总分
	 */
	@ApiModelProperty(value = "总分")
	@TableField("SCORE")
	private BigDecimal score;
	/**
	 * 成绩排名
	 */
	@ApiModelProperty(value = "成绩排名")
	@TableField("SCORE_RANKING")
	private Integer scoreRanking;
	/**
	 * 综合测评排名
	 */
	@ApiModelProperty(value = "综合测评排名")
	@TableField("EVAL_RANKING")
	private Integer evalRanking;
	/**
	 * 总人数
	 */
	@ApiModelProperty(value = "总人数")
	@TableField("TOTAL")
	private Integer total;
	/**
	 * 说明
	 */
	@ApiModelProperty(value = "说明")
	@TableField("REMARK")
	private String remark;
	/**
	 * 数据来源
	 */
	@ApiModelProperty(value = "数据来源")
	@TableField("DATA_SOURCE")
	private String dataSource;
	/**
	 * 上报ID
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "上报ID")
	@TableField("APPLY_ID")
	private Long applyId;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 院系id
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "院系id")
	@TableField("DEPT_ID")
	private Long deptId;
	/**
	 * 专业id
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	@TableField("MAJOR_ID")
	private Long majorId;
	/**
	 * 班级id
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	@TableField("CLASS_ID")
	private Long classId;
	/**
	 * 所属年级
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing= NumNullJsonSerializer.class)
	@ApiModelProperty(value = "所属年级")
	@TableField("GRADE")
	private Integer grade;


}
