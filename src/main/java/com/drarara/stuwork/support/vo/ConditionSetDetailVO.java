/*
 * Extends the condition set detail entity with display fields: the condition's name and its
 * parameters as nested view objects.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.ConditionSetDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能描述：申请条件设置明细 视图对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ConditionSetDetailVO对象", description = "申请条件设置明细")
public class ConditionSetDetailVO extends ConditionSetDetail {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "条件名称")
    private String conditionName;

    /**
     * Nested parameter views that belong to this detail row.
     */
    @ApiModelProperty(value = "参数列表")
    private List<ConditionSetParamVO> paramList;
}
