/*
 * Holds one honor a student has already received as a flat record for API responses, with Lombok
 * @Data generating accessors, equals, hashCode and toString from the fields.
 */
package com.drarara.stuwork.honor.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "ProcessHonorVO对象", description = "返回学生已经获得过的荣誉，包括集体和个人荣誉以及奖学金")
public class ProcessHonorVO {
    /**
     * Every field, this date included, is a plain String, so its format is whatever the code
     * filling it supplies.
     */
    @ApiModelProperty(value = "获得日期")
    private String gainDate;

    @ApiModelProperty(value = "荣誉名称")
    private String honorName;

    @ApiModelProperty(value = "颁发单位")
    private String unit;

    @ApiModelProperty(value = "获奖级别")
    private String honorLevel;

    @ApiModelProperty(value = "获奖等级")
    private String honorRank;

    @ApiModelProperty(value = "个人/集体")
    private String honorType;

    /**
     * The amount is text, not a number, so callers must parse it before doing arithmetic.
     */
    @ApiModelProperty(value = "标准金额")
    private String amount;
}
