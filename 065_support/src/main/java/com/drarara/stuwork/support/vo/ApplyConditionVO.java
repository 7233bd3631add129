/*
 * Extends the ApplyCondition entity with one extra queryKey string for quick keyword lookup;
 * Lombok generates accessors, and its equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.ApplyCondition;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能描述：申请条件 视图对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ConditionVO对象", description = "申请条件")
public class ApplyConditionVO extends ApplyCondition {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
}
