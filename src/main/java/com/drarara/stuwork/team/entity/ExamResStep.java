/*
 * Records how far one appraisee has got through one step of an exam batch in
 * STUWORK_TEAM_EXAM_RES_STEP, with the step's progress, total score and a string validity flag. It
 * extends TenantBasicEntity, and equality includes the inherited fields. The batch, step and
 * appraisee ids go to JSON as strings, so large Long values keep their digits in JavaScript, and
 * null ids are written by NumNullJsonSerializer.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学工队伍考核步骤结果 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_EXAM_RES_STEP")
@ApiModel(value = "ExamResStep对象", description = "学工队伍考核步骤结果")
public class ExamResStep extends TenantBasicEntity {

	/**
	 * A fixed serialization version, which must not change while serialized copies of this entity
	 * need to be read back.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 批次ID
     */
    @ApiModelProperty(value = "批次ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("BATCH_ID")
	private Long batchId;
    /**
     * 步骤ID
     */
    @ApiModelProperty(value = "步骤ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("STEP_ID")
	private Long stepId;
    /**
     * 受评人ID
     */
    @ApiModelProperty(value = "受评人ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("APPRAISEE_ID")
	private Long appraiseeId;
    /**
     * 步骤进度
     */
    @ApiModelProperty(value = "步骤进度")
    @TableField("STEP_PROGRESS")
	private Integer stepProgress;
    /**
     * 步骤分数
     */
    @ApiModelProperty(value = "步骤分数")
    @TableField("TOTAL_SCORE")
	private Integer totalScore;
    /**
     * 成绩是否有效
     */
    @ApiModelProperty(value = "成绩是否有效")
    @TableField("IS_EFFECTIVE")
	private String isEffective;


}
