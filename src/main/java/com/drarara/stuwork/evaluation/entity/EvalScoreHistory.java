/*
 * Maps one row of STUWORK_EVAL_SCORE_HISTORY through MyBatis-Plus. Each row is a snapshot of a
 * student's evaluation sub-scores and total for one school year and term. It also records who made
 * the change, when, which kind of operation it was, and the SCORE_ID of the score record it
 * belongs to. Unlike ExtraItem, it extends BasicEntity and maps the tenant as its own column.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 综合测评成绩历史表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCORE_HISTORY")
@ApiModel(value = "EvalScoreHistory对象", description = "综合测评成绩历史")
public class EvalScoreHistory extends BasicEntity {

    private static final long serialVersionUID = 1L;

	/**
	 * Long ids in this class are written as JSON strings to keep their precision. Nulls go to
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	@ApiModelProperty(value = "德育素质分")
	@TableField("MORAL_SCORE")
	private BigDecimal moralScore;
	@ApiModelProperty(value = "智育素质分")
	@TableField("SUBJECT_SCORE")
	private BigDecimal subjectScore;
	@ApiModelProperty(value = "体育素质分")
	@TableField("RECREATION_SCORE")
	private BigDecimal recreationScore;
	@ApiModelProperty(value = "劳动素质分")
	@TableField("SKILL_SCORE")
	private BigDecimal skillScore;
	@ApiModelProperty(value = "附加分")
	@TableField("EXTRA_SCORE")
	private BigDecimal extraScore;
	/**
	 * The total is held as a stored value. This class does not compute it from the sub-scores or
	 * from otherScore.
	 */
	@ApiModelProperty(value = "测评成绩")
	@TableField("SCORE")
	private BigDecimal score;
	@ApiModelProperty(value = "其他（科技创新分）")
	@TableField("OTHER_SCORE")
	private BigDecimal otherScore;
	@ApiModelProperty(value = "操作人")
	@TableField("OPERATOR_USER")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long operatorUser;
	/**
	 * The pattern applies in both directions: Jackson uses it for JSON and Spring uses it for
	 * request binding. Any time of day is therefore not carried through either path.
	 */
	@ApiModelProperty(value = "操作时间")
	@TableField("OPERATOR_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date operatorTime;
	/**
	 * A string code whose numbering runs against intuition: "2" means create and "0" means delete.
	 * Compare it as a string, not as a number.
	 */
	@ApiModelProperty(value = "操作类型（2创建，1更新，0删除）")
	@TableField("OPERATOR_TYPE")
	private String operatorType;
	/**
	 * Tenant is mapped here as a plain String column under the name TENANT_ID.
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * This links the snapshot back to its evaluation score row. Several history rows can share one
	 * scoreId.
	 */
	@ApiModelProperty(value = "综合测评成绩ID")
	@TableField("SCORE_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long scoreId;
}
