/*
 * Carries the filters for an approval progress query: the batch, the reviewer level, and the
 * classes or colleges that level covers.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * BatchApproveScheduleStaticTuitionQueryParamVO对象
 * </p>
 */
@Data
@ApiModel(value = "BatchApproveScheduleStaticTuitionQueryParamVO对象", description = "奖学金批量审批进度查询参数")
public class BatchApproveScheduleStaticTuitionQueryParamVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The batch ID goes to JSON clients as a string, as the counts do.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学费减免批次ID")
    private Long batchId;

    /**
     * Kept as a String, so the levels are the text values "1", "2" and "3", not numbers.
     */
    @ApiModelProperty(value = "查询类型；1：辅导员；2：学院书记；3：学校（学生处）")
    private String operationType;

    /**
     * Per the labels, class IDs serve level "1" and college IDs level "2"; either list is null
     * when not set.
     */
    @ApiModelProperty(value = "辅导员带班")
    private List<Long> classIds;

    @ApiModelProperty(value = "学院书记负责学院")
    private List<Long> deptIds;

}
