/*
 * Bundles one condition check request: string key–value parameters, the ids of the conditions to
 * check, and a logic relation string.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：校验条件的包装对象
 */
@Data
public class CheckConditionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "校验参数")
    private Map<String, String> param;

    @ApiModelProperty(value = "需要校验的条件id集合")
    private List<Long> checkIdList;

    @ApiModelProperty(value = "逻辑关系")
    private String logicRelation;

}
