package com.drarara.stuwork.duty.response.dto;

import com.drarara.stuwork.duty.vo.DutySchedulingVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

/**
 * 辅导员查看自己打卡详情统计实体类对象
 **/
@Data
@ApiModel(value = "AssistantSchedulingStaticDTO对象", description = "辅导员查看自己当月打卡详情统计实体类对象")
public class AssistantSchedulingStaticDTO {
    /**
     * 排班次数
     */
    @ApiModelProperty(value = "排班次数")
    private int scheduleCount;

    /**
     * 正常打卡次数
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

    /**
     * 排班集合
     */
    @ApiModelProperty(value = "排班集合")
    private List<DutySchedulingVO> scheduleList;

    /**
     * 正常打卡集合
     */
    @ApiModelProperty(value = "正常打卡集合")
    private List<DutySchedulingVO> clockOnTimeList;

    /**
     * 未打卡集合
     */
    @ApiModelProperty(value = "未打卡集合")
    private List<DutySchedulingVO> notClockList;

    /**
     * 未按时打卡集合
     */
    @ApiModelProperty(value = "未按时打卡集合")
    private List<DutySchedulingVO> clockNotOnTimeList;
}
