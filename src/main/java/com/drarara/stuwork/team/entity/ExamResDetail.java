/*
 * Maps one row of STUWORK_TEAM_EXAM_RES_DETAIL, the answer to one topic within an exam result: the
 * chosen option, the topic score and a free-text opinion. On insert with a null id, MyBatis-Plus
 * fills it under IdType.ASSIGN_ID. The Long ids reach JSON as strings through ToStringSerializer,
 * so values above 2^53 keep their digits in JavaScript, and nulls go through
 * NumNullJsonSerializer. isDeleted is a MyBatis-Plus logical-delete flag, so deletes update it and
 * generated queries filter on it. The @NotNull on topicId is checked only when bean validation
 * runs.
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

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工队伍考核明细表 实体类
 */
@Data
@TableName("STUWORK_TEAM_EXAM_RES_DETAIL")
@ApiModel(value = "ExamResDetail对象", description = "学工队伍考核明细")
public class ExamResDetail implements Serializable {

	/**
	 * Java serialization compares this value when reading an object back and throws
	 * InvalidClassException on a mismatch, so it stays fixed unless the stored form is meant to
	 * break.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 主键id
     */
    @ApiModelProperty(value = "主键id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
    /**
     * 结果ID
     */
    @ApiModelProperty(value = "结果ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("RESULT_ID")
	private Long resultId;
    /**
     * 题目ID
     */
    @NotNull(message="题目不能为空")
    @ApiModelProperty(value = "题目ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("TOPIC_ID")
	private Long topicId;
    /**
     * 结果选项
     */
    @ApiModelProperty(value = "结果选项")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("RESULT_OPTION")
	private Long resultOption;
    /**
     * 题目分数
     */
    @ApiModelProperty(value = "题目分数")
    @TableField("TOPIC_SCORE")
	private Integer topicScore;
    /**
     * 主观意见
     */
    @ApiModelProperty(value = "主观意见")
    @TableField("TOPIC_OPINION")
	private String topicOpinion;
    /**
     * 是否已删除
     */
	@TableLogic
	@ApiModelProperty(value = "是否已删除")
	private Integer isDeleted;


}
