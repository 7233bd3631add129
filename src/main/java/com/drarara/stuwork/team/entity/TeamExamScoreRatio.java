/*
 * Maps one row of the STUWORK_TEAM_EXAM_SCORE_RATIO table through MyBatis-Plus, tying a flow step
 * to an integer score range and the coefficient stored for it. Lombok generates accessors, and its
 * equals and hashCode also compare the inherited tenant entity fields.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_SCORE_RATIO")
@ApiModel(value = "TeamScoreRatio实体对象", description = "学生评价成绩系数表")
public class TeamExamScoreRatio extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 流程节点ID
	 */
	@ApiModelProperty(value = "流程步骤ID")
	@TableField(value = "FLOW_STEP_ID")
	private Long flowStepId;
	/**
	 * 成绩范围
	 */
	@ApiModelProperty(value = "成绩范围最大值")
	@TableField(value = "SCORE_RANGE_MAX")
	private Integer scoreRangeMax;
	/**
	 * Lower bound paired with scoreRangeMax; both are nullable Integers, and this class never
	 * compares them.
	 */
	@ApiModelProperty(value = "成绩范围最小值")
	@TableField(value = "SCORE_RANGE_MIN")
	private Integer scoreRangeMin;
	/**
	 * 系数
	 */
	@ApiModelProperty(value = "成绩系数")
	@TableField(value = "SCORE_RATIO")
	private Double scoreRatio;
}
