/*
 * Maps one row of ZYYZ_STUWORK_FLOW_SUBSIDY, which ties a student's subsidy request, with its date
 * and reason, to a process through its flow ID, form ID and approval status. Unlike the detail
 * entity, it extends BasicEntity and declares TENANT_ID itself, as a String column.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * requestTime uses yyyy-MM-dd both for Jackson JSON and for Spring request binding. Any time of
 * day is therefore lost in both directions, and an input such as 2020-03-05 parses to midnight.
 * Change both patterns together.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("ZYYZ_STUWORK_FLOW_SUBSIDY")
@ApiModel("青岚学院助学金流程回落示例")
public class SubsidyFlow extends BasicEntity {
    /**
     * 学生id
     */
    @ApiModelProperty(value = "学生id")
    @TableField("STUDENT_ID")
    private Long studentId;

    /**
     * 申请时间
     */
    @ApiModelProperty(value = "申请时间")
    @TableField("REQUEST_TIME")
    @JsonFormat(
            pattern = "yyyy-MM-dd"
    )
    @DateTimeFormat(
            pattern = "yyyy-MM-dd"
    )
    private Date requestTime;
    /**
     * 申请理由
     */
    @ApiModelProperty(value = "申请理由")
    @TableField("REQUEST_REASON")
    private String requestReason;
    /**
     * 流程id
     */
    @ApiModelProperty(value = "流程id")
    @TableField("FLOW_ID")
    private String flowId;

    /**
     * ffid
     */
    @ApiModelProperty(value = "ffid")
    @TableField("FFID")
    private String ffid;



    /**
     * 流程状态
     */
    @ApiModelProperty(value = "流程状态")
    @TableField("APPROVAL_STATUS")
    private String approvalStatus;
    /**
     * 租户id
     */
    @ApiModelProperty(value = "租户id")
    @TableField("TENANT_ID")
    private String tenantId;


}
