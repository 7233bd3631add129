package com.drarara.stuwork.duty.response.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 辅导员值班统计实体类
 **/
@Data
@ApiModel(value = "AssistantScheduleDetailStaticVO对象", description = "管理员统计-辅导员值班统计详情响应实体类")
public class AssistantScheduleDetailStaticVO {
    /**
     * 辅导员ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "辅导员ID")
    private Long assistantId;

    /**
     * 辅导员工号
     */
    @ApiModelProperty(value = "辅导员工号")
    private String account;


    /**
     * 辅导员姓名
     */
    @ApiModelProperty(value = "辅导员姓名")
    private String assistantName;

    /**
     * 院系ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "院系ID")
    private Long deptId;

    /**
     * 院系名称
     */
    @ApiModelProperty(value = "院系名称")
    private String deptName;

    /**
     * 校区ID
     */
    @ApiModelProperty(value = "校区ID")
    private Long campusId;

    /**
     * 校区名称
     */
    @ApiModelProperty(value = "校区名称")
    private String campus;

    /**
     * 排班次数
     */
    @ApiModelProperty(value = "排班次数")
    private int scheduleCount;

    /**
     * 按时打卡次数
     */
    @ApiModelProperty(value = "正常打卡次数")
    private int clockOnTimeCount;

    /**
     * 未打卡次数
     */
    @ApiModelProperty(value = "未打卡次数")
    private int notClockCount;

    /**
     * 未按时打卡次数
     */
    @ApiModelProperty(value = "未按时打卡次数")
    private int clockNotOnTimeCount;
}
