/*
 * Extends a condition set entity with its detail rows as ConditionSetDetailVO objects and a union
 * name string. Lombok's equals and hashCode also compare the inherited fields and the whole detail
 * list.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.ConditionSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 功能描述：申请条件设置 视图对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ConditionSetVO对象", description = "申请条件设置")
public class ConditionSetVO extends ConditionSet {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "条件明细")
    private List<ConditionSetDetailVO> detailList;

    @ApiModelProperty(value = "条件联合名称")
    private String conditionUnionName;
}
