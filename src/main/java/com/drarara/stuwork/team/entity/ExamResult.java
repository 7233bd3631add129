/*
 * Maps one row of STUWORK_TEAM_EXAM_RESULT through MyBatis-Plus: a total score for an appraisee,
 * tied to a batch and an assessment table, and optionally to a step and a reviewer. Shared columns
 * come from TenantBasicEntity, and Lombok's equals/hashCode include those superclass fields.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_RESULT")
@ApiModel(value = "ExamResult对象", description = "学工队伍考核结果")
public class ExamResult extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 批次ID
	 */
	@NotNull(message = "批次不能为空")
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField(value = "BATCH_ID")
	private Long batchId;
	/**
	 * 考核表ID
	 */
	@NotNull(message = "考核表不能为空")
	@ApiModelProperty(value = "考核表ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField(value = "TABLE_ID")
	private Long tableId;
	/**
	 * 考核步骤
	 */
	@ApiModelProperty(value = "考核步骤ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField(value = "STEP_ID")
	private Long stepId;
	/**
	 * 考核方式
	 */
	@NotNull(message = "考核方式不能为空")
	@ApiModelProperty(value = "考核方式")
	@TableField(value = "EXAM_MODE")
	private String examMode;
	/**
	 * 受评人ID
	 */
	@NotNull(message = "受评人不能为空")
	@ApiModelProperty(value = "受评人ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField(value = "APPRAISEE_ID")
	private Long appraiseeId;
	/**
	 * 参评人ID
	 */
	@ApiModelProperty(value = "参评人ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField(value = "REVIEWER_ID")
	private Long reviewerId;
	/**
	 * 总得分
	 */
	@ApiModelProperty(value = "总得分")
	@TableField(value = "TOTAL_SCORE")
	private Integer totalScore;


}
