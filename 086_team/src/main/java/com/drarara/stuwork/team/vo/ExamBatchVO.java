/*
 * Extends the exam batch entity with a quick-search keyword and an in-batch-time flag. Lombok
 * generates accessors, and its equals/hashCode include the inherited entity fields. Swagger
 * annotations describe each field for the API docs.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核批次视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamBatchVO对象", description = "学工队伍考核批次")
public class ExamBatchVO extends ExamBatch {
    /**
     * The Boolean wrapper lets isInTime stay null when the flag has not been worked out, and
     * Lombok names its getter getIsInTime.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 是否批次时间内
     */
    @ApiModelProperty(value = "是否批次时间内")
    private Boolean isInTime;

}
