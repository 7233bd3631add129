/*
 * Adds to the batch entity a quick-search keyword, a report approval status string, and start and
 * end dates for the class and college publicity periods. Each date field uses the yyyy-MM-dd
 * pattern twice: @JsonFormat for JSON bodies in both directions, and Spring's @DateTimeFormat for
 * request parameters and form fields. The class-period fields name that Spring annotation by its
 * full path, but it is the same annotation as the imported one.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.evaluation.entity.Batch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 批次表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BatchVO对象", description = "综合测评-批次")
public class BatchVO extends Batch {
    /**
     * Pinned version id, independent of the added fields, so serialized class versions stay
     * stable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 上报审核状态
     */
    @ApiModelProperty(value = "上报审核状态")
    private String approvalStatus;

    /**
     * 班级公示开始时间
     */
    @ApiModelProperty(value = "班级公示开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date classScopeStartTime;
    /**
     * 班级公示结束时间
     */
    @ApiModelProperty(value = "班级公示结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date classScopeEndTime;
    /**
     * 学院公示开始时间
     */
    @ApiModelProperty(value = "学院公示开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date deptScopeStartTime;
    /**
     * 学院公示结束时间
     */
    @ApiModelProperty(value = "学院公示结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date deptScopeEndTime;
}
