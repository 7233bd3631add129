/*
 * Extends the compensation batch entity with filter inputs (keyword, department ids, training
 * levels, a time range and a school year name) that request binding can fill. Lombok supplies the
 * accessors, and equality also compares the inherited batch fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.CompensateBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel(value = "CompensateBatchVO对象", description = "基层就业补偿批次表")
@Data
@EqualsAndHashCode(callSuper = true)
public class CompensateBatchVO extends CompensateBatch {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("快捷查询关键字")
    private String queryKey;

    @ApiModelProperty("学院列表")
    private List<Long> deptIdList;

    @ApiModelProperty("培养层次列表")
    private List<String> trainingLevelList;

    /**
     * Kept as raw strings, so no date pattern is applied to the start and end times here.
     */
    @ApiModelProperty("开始时间查询")
    private String startTime;

    @ApiModelProperty("结束时间查询")
    private String endTime;

    @ApiModelProperty("申请学年名称")
    private String schoolYearName;
}
