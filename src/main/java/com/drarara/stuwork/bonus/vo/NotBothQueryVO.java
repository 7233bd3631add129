package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 不可兼得校验查询实体类
 */
@Data
@ApiModel(value = "NotBothQueryVO对象", description = "不可兼得校验查询实体类")
public class NotBothQueryVO {
    /**
     * 奖学金项目名称
     */
    @ApiModelProperty(value = "奖学金项目名称")
    private String name;
    /**
     * 奖学金项目对应的流程地址
     */
    @ApiModelProperty(value = "奖学金项目对应的流程地址")
    private String formFlowUrl;
    /**
     * 奖学金申请记录的流程实例ID
     */
    @ApiModelProperty(value = "奖学金申请记录的流程实例ID")
    private String processId;
}
