/*
 * Lombok's @Data makes this a plain holder for class-assignment filters and class details, such as
 * keyword, teacher, department, major, grade, education level and part-time flags. teacherId and
 * classId are written to JSON as strings through ToStringSerializer, and their null values go
 * through BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * The flag fields isParttimeTutor, classEnable and manageClassPartTime are Strings, so Lombok
 * generates getters such as getIsParttimeTutor rather than boolean-style accessors.
 */
@Data
public class TransFormVO {
    /**
     * 查询关键字
     */
    @ApiModelProperty(value = "查询关键字")
    private String queryKey;

    /**
     * 带班教师id
     */
    @ApiModelProperty(value = "带班教师 id")
    @JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long teacherId;
    /**
     * 带班类型
     */
    @ApiModelProperty(value = "带班类型")
    private String type;
    /**
     * 院系id
     */
    @ApiModelProperty(value = "院系 id")
    private String deptId;
    /**
     * 专业id
     */
    @ApiModelProperty(value = "专业 id")
    private String majorId;
    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级 id")
    @JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;
    /**
     * 院系名称
     */
    @ApiModelProperty(value = "院系名称")
    private String deptName;
    /**
     * 专业名称
     */
    @ApiModelProperty(value = "专业名称")
    private String majorName;
    /**
     * 所属年级
     */
    @ApiModelProperty(value = "所属年级")
    private String grade;
    /**
     * 班级名称
     */
    @ApiModelProperty(value = "班级名称")
    private String className;

    @ApiModelProperty(value = "所带班级列表")
    private List<Long> classIdList;

    /**
     * 是否兼职辅导员，true为兼职辅导员，false为专职辅导员
     */
    @ApiModelProperty(value = "是否兼职辅导员，true为兼职辅导员，false为专职辅导员")
    private String isParttimeTutor;

    /**
     * 班级是否启用
     */
    @ApiModelProperty(value = "班级是否启用")
    private String classEnable;
    /**
     * 培养层次
     */
    @ApiModelProperty(value = "培养层次")
    private String educationCode;
    /**
     * 培养层次
     */
    @ApiModelProperty(value = "培养层次")
    private String educationName;
    /** 是否非全 */
    @ApiModelProperty(value = "是否非全")
    private String manageClassPartTime;
}
