/*
 * Maps one row of the STUWORK_INNOVATION_DETAIL table: a student's competition or innovation
 * award, with fields that link the record to an approval workflow. It adds nothing to the columns
 * of its tenant-aware base entity except these fields. Lombok generates the accessors, and the
 * annotations control how the id and the dates appear in JSON and request binding.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hash code also cover the inherited base-entity fields, so two records with equal
 * award data but different base fields are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INNOVATION_DETAIL")
@ApiModel(value = "InnovationDetail对象", description = "科技创新明细")
public class InnovationDetail extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Written to JSON as a string, so JavaScript clients keep every digit of ids above 2^53. A
     * null id is written by BaseDataNullJsonSerializer rather than Jackson's default null.
     */
    @ApiModelProperty(value = "学生id")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;

    @ApiModelProperty(value = "项目类型")
    @TableField("PROJECT_TYPE")
    private String projectType;

    @ApiModelProperty(value = "比赛名称")
    @TableField("GAME_NAME")
    private String gameName;

    /**
     * Request binding and JSON both use a year-month pattern, so any day or time in the stored
     * value is dropped on output.
     */
    @ApiModelProperty(value = "比赛日期")
    @TableField("GAME_DAY")
    @DateTimeFormat(pattern = "yyyy-MM")
    @JsonFormat(pattern = "yyyy-MM")
    private Date gameDay;

    @ApiModelProperty(value = "比赛地点")
    @TableField("GAME_SITE")
    private String gameSite;

    @ApiModelProperty(value = "比赛类别")
    @TableField("GAME_TYPE")
    private String gameType;

    @ApiModelProperty(value = "获奖作品")
    @TableField("WINNING_WORK")
    private String winningWork;

    @ApiModelProperty(value = "获奖类别")
    @TableField("WINNING_TYPE")
    private String winningType;

    @ApiModelProperty(value = "获奖等级")
    @TableField("WINNING_RANK")
    private String winningRank;

    /**
     * Uses the same year-month pattern as gameDay, so both dates bind and serialize alike.
     */
    @ApiModelProperty(value = "获奖日期")
    @TableField("WINNING_DAY")
    @DateTimeFormat(pattern = "yyyy-MM")
    @JsonFormat(pattern = "yyyy-MM")
    private Date winningDay;

    @ApiModelProperty(value = "主办单位")
    @TableField("HOST_UNIT")
    private String hostUnit;

    @ApiModelProperty(value = "学生排名")
    @TableField("STUDENT_RANKING")
    private String studentRanking;

    @ApiModelProperty(value = "是否互联网创新大赛")
    @TableField("IS_INTERNET")
    private String isInternet;

    @ApiModelProperty(value = "颁奖单位")
    @TableField("AWARD_UNIT")
    private String awardUnit;

    @ApiModelProperty(value = "说明")
    @TableField("REMARK")
    private String remark;

    /**
     * The workflow fields are plain strings, and this class does not check their values.
     */
    @ApiModelProperty(value = "流程id")
    @TableField("FLOW_ID")
    private String flowId;

    @ApiModelProperty(value = "审批状态")
    @TableField("APPROVAL_STATUS")
    private String approvalStatus;

    @ApiModelProperty(value = "实例id")
    @TableField("FFID")
    private String ffid;
}
