/*
 * Holds the filters for a leave-and-return search along with the fields inherited from
 * LeaveAndBack, so one object can take in a whole search request. Equality and hashing include the
 * parent's fields because callSuper is true.
 */
package com.drarara.stuwork.daily.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.LeaveAndBack;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 离返校信息 数据传输对象实体类
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveAndBackDTO extends LeaveAndBack {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "院系id")
    private String deptId;
    @ApiModelProperty(value = "专业id")
    private String majorId;

    @ApiModelProperty(value = "年级")
    private String grade;
    @ApiModelProperty(value = "班级id")
    private String classId;

    @ApiModelProperty(value = "楼宇id")
    private String buildingId;
    /**
     * This is a text code, not a number: "1" means not yet back, "2" means back on time, and "3"
     * means back late.
     */
    @ApiModelProperty(value = "销假状态（1:未销假,2:按时销假,3:超时销假）")
    private String backStatus;
    /**
     * DateTimeFormat parses this from request parameters and JsonFormat parses it from JSON
     * bodies, so both expect the same "yyyy-MM-dd HH:mm:ss" pattern.
     */
    @ApiModelProperty(value = "请假查询起点时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date queryStartTime;
    @ApiModelProperty(value = "请假查询结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date queryEndTime;
    @ApiModelProperty(value = "是否请假大于3天")
    private String isGe3;
    /**
     * Unlike queryStartTime and queryEndTime, these pass-date bounds are plain strings, so no date
     * pattern is checked when they are bound.
     */
    @ApiModelProperty(value = "请假通过开始时间")
    private String leavePassStartDateStr;
    @ApiModelProperty(value = "请假通过结束时间")
    private String leavePassEndDateStr;
    @ApiModelProperty(value = "请假时长筛选")
    private String leaveTimesQuery;
    @ApiModelProperty(value = "请假查询时间")
    private String queryLeaveTime;


}
