/*
 * Carries an apply condition plus a quick-query keyword, its condition parameters and an
 * exact-selection flag; Lombok generates the accessors, and equality also compares the inherited
 * fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.ConditionParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @project stuwork
 * @description ApplyConditionVO实体类
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value = "ConditionVO对象", description = "申请条件")
public class ApplyConditionVO extends ApplyCondition{
        private static final long serialVersionUID = 1L;

        @ApiModelProperty("快捷查询关键字")
        private String queryKey;
        @ApiModelProperty("参数列表")
        List<ConditionParam>conditionParamList;
        @ApiModelProperty("是否精准选择")
        private String isAccurateQuery;
}
