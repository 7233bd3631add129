/*
 * Describes one coverage parameter with code, name, type and value, all plain Strings, so the
 * value is a single String here rather than a list.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(value = "CrowdCoverResultVO对象", description = "人员覆盖参数详细数据")
public class CrowdCoverResultVO {

    @ApiModelProperty(value = "参数代码")
    private String paramCode;

    /**
     * Lombok derives getParanName and setParanName from this field, and JSON uses the key
     * paranName.
     */
    @ApiModelProperty(value = "参数名称")
    private String paranName;

    @ApiModelProperty(value = "参数类型")
    private String paramType;

    @ApiModelProperty(value = "参数值")
    private String paramValue;
}
