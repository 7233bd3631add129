package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @描述: 组装布尔值和字符串类型的返回值
 */
@Data
@ApiModel(value = "BoolMessageReturnValue对象", description = "组装布尔值和字符串类型的返回值")
public class BoolMessageReturnValue {

    /**
     * 布尔值
     */
    @ApiModelProperty("布尔值类型返回值")
    private boolean returnBool;
    /**
     * 字符串
     */
    @ApiModelProperty("字符串类型返回值")
    private String  returnMess;
}
