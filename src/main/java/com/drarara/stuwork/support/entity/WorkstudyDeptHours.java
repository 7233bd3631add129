/*
 * Maps one row of STUWORK_WORKSTUDY_DEPT_HOURS, a department's yearly cap on work-study hours for
 * one school year or term.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * The class extends BasicEntity rather than TenantBasicEntity and maps TENANT_ID itself through
 * tenantId. deptName is marked non-persistent, so it stays null after a load until a caller fills
 * it for display.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_DEPT_HOURS")
@ApiModel(value = "部门工时上限", description = "勤工助学基础配置")
public class WorkstudyDeptHours extends BasicEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;

    /**
     * 部门id
     */
    @ApiModelProperty(value = "部门id")
    @TableField("DEPT_ID")
    private Long deptId;

    /**
     * 部门名称
     */
    @ApiModelProperty(value = "部门名称")
    @TableField(exist = false)
    private String deptName;

    /**
     * 年度工时上限
     */
    @ApiModelProperty(value = "年度工时上限")
    @TableField("HOURS_MAX")
    private Long hoursMax;
    /**
     * 分配学年/学年学期
     */
    @ApiModelProperty(value = "分配学年/学年学期")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;
}
