/*
 * Maps one row of the STUWORK_LEAVE_EXTEND table through MyBatis-Plus as an extension of an
 * existing leave record: leaveId points at that leave, the start and end dates, duration, day
 * count and reason describe the extension, and the flow, form, application and task ids tie the
 * row to a workflow instance. Common columns come from BasicEntity.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Lombok generates getters, setters and toString; with callSuper = true, equals and hashCode also
 * compare the inherited BasicEntity fields, so two rows with identical extension data but
 * different inherited values are unequal. Duration and day count are strings, so sums or
 * comparisons must parse them first.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_LEAVE_EXTEND")
@ApiModel(value = "LeaveAndBack对象", description = "示例客户定制表-续请信息")
public class ExtendLeave extends BasicEntity {

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 请假关联主键id
     */
    @ApiModelProperty(value = "请假主键id")
    @TableField("LEAVE_ID")
    private Long leaveId;

    /**
     * 续请开始时间
     */
    @ApiModelProperty(value = "续请开始时间")
    @TableField("EXTEND_LEAVE_START_TIME")
    private Date extendLeaveStartTime;

    /**
     * 续请结束时间
     */
    @ApiModelProperty(value = "续请结束时间")
    @TableField("EXTEND_LEAVE_END_TIME")
    private Date extendLeaveEndTime;

    /**
     * 续请假时长
     */
    @ApiModelProperty(value = "续请时长")
    @TableField("EXTEND_LEAVE_TIMES")
    private String extendLeaveTimes;

    /**
     * 续请假天数
     */
    @ApiModelProperty(value = "续请天数")
    @TableField("EXTEND_LEAVE_DAYS")
    private String extendLeaveDays;

    /**
     * 续请假原因
     */
    @ApiModelProperty(value = "续请原因")
    @TableField("EXTEND_LEAVE_REASON")
    private String extendLeaveReason;

    /**
     * 续请假审核状态
     */
    @ApiModelProperty(value = "续请审核状态")
    @TableField("EXTEND_LEAVE_STATUS")
    private String extendLeaveStatus;

    /**
     * 数据来源
     */
    @ApiModelProperty(value = "数据来源")
    @TableField("DATA_SOURCES")
    private String dataSources;


    /**
     * 流程实例id
     */
    @ApiModelProperty(value = "流程实例id")
    @TableField("FLOW_ID")
    private String flowId;

    /**
     * 流程表单id
     */
    @ApiModelProperty(value = "流程表单id")
    @TableField("FFID")
    private String ffid;

    /**
     * 应用id
     */
    @ApiModelProperty(value = "应用ID")
    @TableField("FID")
    private String fid;

    /**
     * 流程任务id
     */
    @ApiModelProperty(value = "流程任务id")
    @TableField("TASK_ID")
    private String taskId;
}
