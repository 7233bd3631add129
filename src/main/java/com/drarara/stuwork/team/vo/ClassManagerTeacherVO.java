/*
 * Carries one class-management teacher record to API clients as a Lombok @Data bean with generated
 * accessors, equals, hashCode and toString. Jackson writes teacherId through ToStringSerializer,
 * so an id such as 1234567890123456789 goes out as the JSON string "1234567890123456789" and stays
 * exact for JavaScript clients. A null id is written by BaseDataNullJsonSerializer instead, and
 * the identity and flag codes stay plain strings.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * ClassManagerTeacherVO视图对象
 */
@Data
@ApiModel(value = "ClassManagerTeacherVO对象", description = "ClassManagerTeacherVO对象")
public class ClassManagerTeacherVO implements Serializable {

    /**
     * Pinned so Java serialization does not compute a version from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 带班教师 id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty("带班教师 id")
    private Long teacherId;
    /**
     * 教师姓名/学生姓名
     */
    @ApiModelProperty("教师姓名/学生姓名")
    private String teacherName;
    /**
     * 教师工号/学号
     */
    @ApiModelProperty("教师工号/学号")
    private String teacherNo;
    /**
     * 身份, 1:学生, 2:教职工
     */
    @ApiModelProperty("身份, 1:学生, 2:教职工")
    private String identity;
    /**
     * 角色
     */
    @ApiModelProperty("角色")
    private String roleId;
    /**
     * 是否兼职辅导员，1为兼职辅导员，0为专职辅导员
     */
    @ApiModelProperty("是否兼职辅导员，1为兼职辅导员，0为专职辅导员")
    private String isPartTimeTutor;

    /**
     * 是否非全
     */
    @ApiModelProperty("是否非全")
    private String manageClassPartTime;
}
