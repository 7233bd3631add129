/*
 * Holds a student's second-classroom grade hours for one school year, with a class name or a list
 * of class names and a grade point. Unlike the other view objects, it extends no entity. gradeHour
 * and studentId are written to JSON as strings. Only studentId has a null serializer, so a null
 * gradeHour uses Jackson's default null output. The @TableField names map schoolYear and gradeHour
 * to the SCHOOL_YEAR and GRADE_HOUR columns.
 */
package com.drarara.stuwork.evaluation.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 二课成绩课时视图实体类
 */
@Data
@ApiModel(value = "ActGradeHourVO对象", description = "二课成绩课时表")
public class ActGradeHourVO{
    /**
     * Version id kept at 1L, so any serialized form stays compatible across changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;
    /**
     * 成绩课时
     */
    @ApiModelProperty(value = "成绩课时")
    @TableField("GRADE_HOUR")
    @JsonSerialize(using=ToStringSerializer.class)
    private Double gradeHour;

    /**
     * 中类名称
     */
    @ApiModelProperty(value = "中类名称")
    private String className;

    /**
     * 学生ID
     */
    @ApiModelProperty(value = "学生ID")
    @JsonSerialize(using=ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;

    /**
     * 中类名称集合
     */
    @ApiModelProperty(value = "中类名称集合")
    private List<String> classNameList;

    /**
     * 绩点
     */
    @ApiModelProperty("绩点")
    private BigDecimal point;
}
