/*
 * Extends ScoreUg with student identity, class ranking data for the comprehensive evaluation, the
 * student's course scores and filter values for scholarship views; Lombok supplies accessors, and
 * equals and hashCode include inherited fields too.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.evaluation.entity.CourseScore;
import com.drarara.stuwork.evaluation.entity.ScoreUg;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 奖学金-综合测评视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusEvalVO对象", description = "奖学金-综合测评")
public class BonusEvalVO extends ScoreUg {


    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "学生姓名")
    private String studentName;

    /**
     * The ranking is held as text and its ratio as BigDecimal beside classTotal; nothing here
     * derives one from the others.
     */
    @ApiModelProperty(value = "综合测评成绩班级排名")
    private String evalClassRanking;

    @ApiModelProperty(value = "班级总人数")
    private Integer classTotal;

    @ApiModelProperty(value = "综合测评成绩班级排名比例")
    private BigDecimal evalClassRankingRatio;

    @ApiModelProperty(value = "学生课程成绩")
    private List<CourseScore> courseScoreList;

    @ApiModelProperty(value = "奖学金种类id")
    private String bonusTypeId;

    @ApiModelProperty(value = "学生状态集合")
    private List<String> statusList;

}
