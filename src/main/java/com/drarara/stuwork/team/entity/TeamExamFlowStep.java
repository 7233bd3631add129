/*
 * Maps one assessment-flow step in STUWORK_TEAM_EXAM_FLOW_STEP, linked by flowId to a flow and by
 * tableId to an assessment table, with order, weighting and scoring settings. It extends no base
 * class, so it declares its own key and logical-delete column.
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
 * (TeamExamFlowStep)实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("STUWORK_TEAM_EXAM_FLOW_STEP")
@ApiModel(value = "TeamExamFlowStep对象", description = "学工队伍考核流程步骤")
public class TeamExamFlowStep implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Long ids are written to JSON as strings so JavaScript clients keep full precision above
	 * 2^53, and nulls go through NumNullJsonSerializer. ASSIGN_ID lets MyBatis-Plus generate the
	 * id on insert when it is null.
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
    @ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
    private Long id;

	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
    @ApiModelProperty(value = "考核流程ID")
	@TableField("FLOW_ID")
    private Long flowId;

    @ApiModelProperty(value = "步骤名称")
	@TableField("STEP_NAME")
    private String stepName;

    @ApiModelProperty(value = "考核方式")
	@TableField("EXAM_MODE")
    private String examMode;

	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
    @ApiModelProperty(value = "步骤序号")
	@TableField("SORT_NUM")
    private Long sortNum;

	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
    @ApiModelProperty(value = "考核表ID")
	@TableField("TABLE_ID")
    private Long tableId;

    /**
     * This is a primitive int, like effectiveRate and scoreUpperLimit, so it reads as 0 when a
     * request leaves it out.
     */
    @ApiModelProperty(value = "成绩占比")
	@TableField("RESULT_RATIO")
    private int resultRatio;

    @ApiModelProperty(value = "评分有效率")
	@TableField("EFFECTIVE_RATE")
    private int effectiveRate;

    @ApiModelProperty(value = "成绩计算方式")
	@TableField("CALCULATION_METHOD")
    private String calculationMethod;

    @ApiModelProperty(value = "附加分上限")
	@TableField("SCORE_UPPER_LIMIT")
    private int scoreUpperLimit;

    @ApiModelProperty(value = "是否启用")
    private String isEnable;

	@TableLogic
    @ApiModelProperty(value = "是否已删除")
    private Integer isDeleted;


}
