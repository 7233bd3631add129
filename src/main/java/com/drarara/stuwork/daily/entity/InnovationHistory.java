/*
 * Describes one row of STUWORK_INNOVATION_HISTORY, a log of operations on science and technology
 * innovation records. Each row copies a record's competition and award fields, adds who acted,
 * when and what kind of operation it was, and links back to the record through innovationId.
 * MyBatis-Plus maps each field to the column named in its TableField, and the fields inherited
 * from BasicEntity are mapped as well. Lombok generates the accessors, and its equals and hashCode
 * also compare the superclass fields. The three Long ids are written to JSON as strings through
 * ToStringSerializer, while null ids go to BaseDataNullJsonSerializer instead.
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
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * InnovationHistory
 *
 * @Description: 科技创新明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INNOVATION_HISTORY")
    @ApiModel(value = "InnovationHistory对象", description = "科技创新明细")
public class InnovationHistory extends BasicEntity {

    /**
     * Every Date field, operatorTime included, is read from request parameters and written to JSON
     * in yyyy-MM-dd form. Any time of day held in the column therefore never reaches clients: a
     * value stored as a date plus 14:30 comes out as the date alone. operatorType keeps its codes
     * as text ("0" delete, "1" modify, "2" add), so callers must compare it against strings, not
     * integers. Fixing serialVersionUID at 1 means Java serialization uses this declared value
     * rather than deriving one from the field list when fields change.
     */
    private static final long serialVersionUID = 1L;
        /**
         * 学生id
         */
    @ApiModelProperty(value = "学生id")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;
        /**
         * 项目类型
         */
    @ApiModelProperty(value = "项目类型")
    @TableField("PROJECT_TYPE")
    private String projectType;
        /**
         * 比赛名称
         */
    @ApiModelProperty(value = "比赛名称")
    @TableField("GAME_NAME")
    private String gameName;
        /**
         * 比赛日期
         */
    @ApiModelProperty(value = "比赛日期")
    @TableField("GAME_DAY")
                @JsonFormat(pattern = "yyyy-MM-dd")
                @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date gameDay;
        /**
         * 比赛地点
         */
    @ApiModelProperty(value = "比赛地点")
    @TableField("GAME_SITE")
    private String gameSite;
        /**
         * 比赛类别
         */
    @ApiModelProperty(value = "比赛类别")
    @TableField("GAME_TYPE")
    private String gameType;
        /**
         * 获奖作品
         */
    @ApiModelProperty(value = "获奖作品")
    @TableField("WINNING_WORK")
    private String winningWork;
        /**
         * 获奖类别
         */
    @ApiModelProperty(value = "获奖类别")
    @TableField("WINNING_TYPE")
    private String winningType;
        /**
         * 获奖等级
         */
    @ApiModelProperty(value = "获奖等级")
    @TableField("WINNING_RANK")
    private String winningRank;
        /**
         * 获奖日期
         */
    @ApiModelProperty(value = "获奖日期")
    @TableField("WINNING_DAY")
                @JsonFormat(pattern = "yyyy-MM-dd")
                @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date winningDay;
        /**
         * 主办单位
         */
    @ApiModelProperty(value = "主办单位")
    @TableField("HOST_UNIT")
    private String hostUnit;
        /**
         * 学生排名
         */
    @ApiModelProperty(value = "学生排名")
    @TableField("STUDENT_RANKING")
    private String studentRanking;
        /**
         * 是否互联网创新大赛
         */
    @ApiModelProperty(value = "是否互联网创新大赛")
    @TableField("IS_INTERNET")
    private String isInternet;
        /**
         * 颁奖单位
         */
    @ApiModelProperty(value = "颁奖单位")
    @TableField("AWARD_UNIT")
    private String awardUnit;
        /**
         * 操作人
         */
    @ApiModelProperty(value = "操作人")
    @TableField("OPERATOR_USER")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long operatorUser;
        /**
         * 操作时间
         */
    @ApiModelProperty(value = "操作时间")
    @TableField("OPERATOR_TIME")
                @JsonFormat(pattern = "yyyy-MM-dd")
                @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date operatorTime;
        /**
         * 操作类型（0删除，1修改，2新增）
         */
    @ApiModelProperty(value = "操作类型（0删除，1修改，2新增）")
    @TableField("OPERATOR_TYPE")
    private String operatorType;
        /**
         * 租户ID
         */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;
        /**
         * 科技创新ID
         */
    @ApiModelProperty(value = "科技创新ID")
    @TableField("INNOVATION_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long innovationId;


}
