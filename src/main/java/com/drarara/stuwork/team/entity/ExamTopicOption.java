/*
 * Maps one answer choice of a question in STUWORK_TEAM_EXAM_TOPIC_OPTION, linked by topicId, with
 * a rank, label and score. It implements Serializable directly instead of extending a base entity,
 * so it declares its own id and delete flag, and equals/hashCode skip the superclass.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("STUWORK_TEAM_EXAM_TOPIC_OPTION")
@ApiModel(value = "ExamTopicOption对象", description = "学工队伍考核题目选项")
public class ExamTopicOption implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	/**
	 * 题目ID
	 */
	@ApiModelProperty(value = "题目ID")
	@TableField(value = "TOPIC_ID")
	private Long topicId;
	/**
	 * 选项序号
	 */
	@ApiModelProperty(value = "选项序号")
	@TableField(value = "OPTION_RANK")
	private String optionRank;
	/**
	 * 选项名称
	 */
	@ApiModelProperty(value = "选项名称")
	@TableField(value = "OPTION_NAME")
	private String optionName;
	/**
	 * 选项分数
	 */
	@ApiModelProperty(value = "选项分数")
	@TableField(value = "OPTION_SCORE")
	private Integer optionScore;
	/**
	 * 是否已删除
	 */
	@TableLogic
	@ApiModelProperty(value = "是否已删除")
	private Integer isDeleted;


}
