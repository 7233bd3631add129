/*
 * Maps one assessment question in STUWORK_TEAM_EXAM_TOPIC through MyBatis-Plus, holding its name,
 * category, scoring mode, score bounds and remark, with common columns from BasicEntity.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_TOPIC")
@ApiModel(value = "ExamTopic对象", description = "学工队伍考核题目")
public class ExamTopic extends BasicEntity {

	/**
	 * tenantId is mapped to TENANT_ID as a String field of this class itself. maxScore and
	 * minScore are nullable and carry no validation, so nothing here keeps minScore at or below
	 * maxScore.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 题目名称
	 */
	@ApiModelProperty(value = "题目名称")
	@TableField(value = "TOPIC_NAME")
	private String topicName;
	/**
	 * 题目分类
	 */
	@ApiModelProperty(value = "题目分类")
	@TableField(value = "TOPIC_CATEGORY")
	private String topicCategory;
	/**
	 * 评分方式
	 */
	@ApiModelProperty(value = "评分方式")
	@TableField(value = "SCORE_MODE")
	private String scoreMode;
	/**
	 * 最高分
	 */
	@ApiModelProperty(value = "最高分")
	@TableField(value = "MAX_SCORE")
	private Integer maxScore;
	/**
	 * 最低分
	 */
	@ApiModelProperty(value = "最低分")
	@TableField(value = "MIN_SCORE")
	private Integer minScore;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;


}
