/*
 * Extends the exam bonus-score entity with a quick-search keyword and display text: teacher number
 * and name, school year and term names, and the bonus category name. Lombok generates accessors,
 * and equals/hashCode also cover the inherited fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamPlusScore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核附加分视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamPlusScoreVO对象", description = "学工队伍考核附加分")
public class ExamPlusScoreVO extends ExamPlusScore {
    /**
     * Each added field is a String with no validation, so any of them may be null when not filled
     * in.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 教工号
     */
    @ApiModelProperty(value = "教工号")
    private String teacherNo;

    /**
     * 教工姓名
     */
    @ApiModelProperty(value = "教工姓名")
    private String teacherName;

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    private String schoolYearName;

    /**
     * 学期
     */
    @ApiModelProperty(value = "学期")
    private String schoolTermName;

    /**
     * 附加分类别名称
     */
    @ApiModelProperty(value = "附加分类别名称")
    private String scoreCategoryName;

}
