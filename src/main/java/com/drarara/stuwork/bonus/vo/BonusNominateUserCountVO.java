/*
 * Pairs one scholarship rank ID with the number of users nominated at that rank, for the
 * nomination list page.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * rankId is written to JSON as a string by ToStringSerializer, and a null rankId goes through
 * NumNullJsonSerializer instead; userCount is a primitive int, so it reads 0 when never set.
 */
@Data
@ApiModel(value = "BonusNominateUserCountVO对象", description = "奖学金提名列表页面使用")
public class BonusNominateUserCountVO {
    /**
     * 等级设置
     */
    @ApiModelProperty(value = "奖学金等级ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long rankId;

    /**
     * 提名用户数量
     */
    @ApiModelProperty(value = "提名用户数量")
    private int userCount;
}
