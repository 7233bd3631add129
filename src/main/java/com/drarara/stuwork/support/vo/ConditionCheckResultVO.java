/*
 * Holds one condition check outcome as a result code string, a message string and a list of
 * failure reasons.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 条件校验结果
 */
@Data
@ApiModel(value = "ConditionCheckResultVO对象", description = "条件校验结果")
public class ConditionCheckResultVO {
    @ApiModelProperty(value = "校验结果编码，1:通过，0:不通过")
    String resultCode;

    @ApiModelProperty(value = "校验结果信息，成功/失败")
    String resultMsg;

    /**
     * Starts as an empty ArrayList, so reasons can be added to a new result without a null check,
     * though the generated setter can still replace it.
     */
    @ApiModelProperty(value = "校验失败原因")
    List<String> failMsg = new ArrayList<>();
}
