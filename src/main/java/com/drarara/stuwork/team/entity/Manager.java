/*
 * Maps one row of STUWORK_TEAM_MANAGER through MyBatis-Plus, recording a teacher by id for a
 * school year with an instructor flag, remark and tenant, plus common columns from BasicEntity.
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

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_MANAGER")
@ApiModel(value = "Manager对象", description = "工作队伍表")
public class Manager extends BasicEntity {

    /**
     * teacherId is written as a JSON string by ToStringSerializer so 64-bit ids survive JavaScript
     * clients. schoolYear and isInstructor are Strings with no validation here, so whatever values
     * callers store are kept as given.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 教师id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "教师id")
    @TableField(value = "TEACHER_ID")
    private Long teacherId;
    /**
     * 申请学年
     */
    @ApiModelProperty(value = "申请学年")
    @TableField(value = "SCHOOL_YEAR")
    private String schoolYear;
    /**
     * 是否是年级辅导员
     */
    @ApiModelProperty(value = "是否是年级辅导员")
    @TableField(value = "IS_INSTRUCTOR")
    private String isInstructor;
    /**
     * 补充说明
     */
    @ApiModelProperty(value = "补充说明")
    @TableField(value = "REMARK")
    private String remark;
    /**
     * 租户id
     */
    @ApiModelProperty(value = "租户id")
    @TableField(value = "TENANT_ID")
    private String tenantId;

}
