/*
 * Maps one row of the STUWORK_EXAM_FLOW_STEP_BATCH table, holding a step's scoring settings tied
 * to a flow, a batch and a date range. Each field is bound to its column by @TableField. Lombok
 * generates the accessors, and equals/hashCode also compare the BasicEntity fields. The start and
 * end dates are read from requests and written to JSON as yyyy-MM-dd, so any time of day is
 * dropped.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * The ratio, rate and limit fields are primitive ints, so they can never be null: they default to
 * 0 and stay non-null for MyBatis-Plus's null-skipping insert and update checks.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EXAM_FLOW_STEP_BATCH")
@ApiModel(value = "StuworkExamFlowStepBatch对象", description = "学工队伍考核流程步骤")
public class StuworkExamFlowStepBatch extends BasicEntity {

	/**
	 * Fixes the serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 步骤ID
	 */
	@ApiModelProperty(value = "步骤ID")
	@TableField("STEP_ID")
    private Long stepId;
	/**
	 * 步骤名称
	 */
	@ApiModelProperty(value = "步骤名称")
	@TableField("STEP_NAME")
    private String stepName;
	/**
	 * 考核方式
	 */
	@ApiModelProperty(value = "考核方式")
	@TableField("EXAM_MODE")
    private String examMode;
	/**
	 * 考核表ID
	 */
	@ApiModelProperty(value = "考核表ID")
	@TableField("TABLE_ID")
    private Long tableId;
	/**
	 * 成绩占比
	 */
	@ApiModelProperty(value = "成绩占比")
	@TableField("RESULT_RATIO")
    private int resultRatio;
	/**
	 * 评分有效率
	 */
	@ApiModelProperty(value = "评分有效率")
	@TableField("EFFECTIVE_RATE")
    private int effectiveRate;
	/**
	 * 成绩计算方式
	 */
	@ApiModelProperty(value = "成绩计算方式")
	@TableField("CALCULATION_METHOD")
    private String calculationMethod;
	/**
	 * 附加分上限
	 */
	@ApiModelProperty(value = "附加分上限")
	@TableField("SCORE_UPPER_LIMIT")
    private int scoreUpperLimit;
	/**
	 * 流程ID
	 */
	@ApiModelProperty(value = "流程ID")
	@TableField("FLOW_ID")
    private Long flowId;
	/**
	 * 步骤序号
	 */
	@ApiModelProperty(value = "步骤序号")
	@TableField("SORT_NUM")
    private Long sortNum;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
    private String isEnable;
	/**
	 * 评分方式
	 */
	@ApiModelProperty(value = "评分方式")
	@TableField("SCORE_METHOD")
    private String scoreMethod;
	/**
	 * 评分角色（可多个角色）
	 */
	@ApiModelProperty(value = "评分角色（可多个角色）")
	@TableField("SCORE_ROLE")
    private String scoreRole;
	/**
	 * 计算公式（SCORE_METHOD为3时选择）
	 */
	@ApiModelProperty(value = "计算公式（SCORE_METHOD为3时选择）")
	@TableField("CALCULATION_FORMULA")
    private String calculationFormula;

	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
    private Long batchId;

	/**
	 * 起始时间
	 */
	@ApiModelProperty(value = "起始时间")
	@TableField("START_TIME")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
    private Date startTime;
	/**
	 * 终止时间
	 */
	@ApiModelProperty(value = "终止时间")
	@TableField("END_TIME")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
    private Date endTime;

	/**
	 * Unlike the numeric IDs above, the tenant identifier is kept as text.
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
    private String tenantId;

	/**
	 * This is a String rather than a boolean, so the flag holds whatever text the column stores.
	 */
	@ApiModelProperty(value = "是否开启评分有效率")
	@TableField("IS_OPEN_EFFECTIVE")
	private String isOpenEffective;

	/**
	 * This is also a String-typed flag, with no values checked in this class.
	 */
	@ApiModelProperty(value = "是否开启成绩系数")
	@TableField("IS_OPEN_SCORE_RATIO")
	private String isOpenScoreRatio;

	/**
	 * Several step IDs share this one text column, and this class does no splitting or parsing of
	 * them.
	 */
	@ApiModelProperty(value = "允许查看步骤IDS")
	@TableField("VIEW_STEP_IDS")
	private String viewStepIds;
}
