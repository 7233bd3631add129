/*
 * Carries one coverage condition as a code plus a list of values; Lombok @Data supplies accessors,
 * equals, hashCode and toString.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "CrowdCoverParamVO对象", description = "人员覆盖参数条件")
public class CrowdCoverParamVO {

    @ApiModelProperty(value = "参数代码，用来sql做固定判断")
    private String paramCode;

    @ApiModelProperty(value = "参数值，默认都会按英文逗号拆分成参数列表")
    private List<String> paramValue;
}
