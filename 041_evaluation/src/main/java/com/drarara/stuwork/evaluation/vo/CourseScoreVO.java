/*
 * Extends the course score entity with the extra fields a query form or score listing needs: a
 * quick-search keyword, student, college, major and class names, the college, major and class ids,
 * the grade, and two string flags for whether a row takes part in calculation and whether sports
 * scores are queried. Lombok generates the accessors, and its equality also compares the inherited
 * entity fields. The Long and Integer ids are written to JSON as strings, which keeps Long values
 * above 2^53 exact in JavaScript clients. BaseDataNullJsonSerializer handles any of them that are
 * null.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.CourseScore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课程成绩表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CourseScoreVO对象", description = "综合测评-课程成绩表")
public class CourseScoreVO extends CourseScore {
    /**
     * Fixed version id for Java serialization, so adding fields here does not change the id that
     * serialization would otherwise compute.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 院系id
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;

    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    private String studentName;

    /**
     * 学院
     */
    @ApiModelProperty(value = "学院")
    private String deptName;

    /**
     * 专业
     */
    @ApiModelProperty(value = "专业")
    private String majorName;

    /**
     * 班级
     */
    @ApiModelProperty(value = "班级")
    private String className;

    /**
     * 所属年级
     */
    @ApiModelProperty(value = "所属年级")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer grade;

    /**
     * 专业
     */
    @ApiModelProperty(value = "专业")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;

    /**
     * 班级
     */
    @ApiModelProperty(value = "班级")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;

    /**
     * 是否参与计算
     */
    @ApiModelProperty(value = "是否参与计算")
    private String isTook;

    /**
     * 是否查询体育成绩
     */
    @ApiModelProperty(value = "是否查询体育成绩")
    private String isSports;
}
