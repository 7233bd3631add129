/*
 * Forms the top of a three-level grant item nesting: each instance holds first-level items, which
 * hold second-level items, which hold GrantItemVO entries; Lombok generates accessors, equals,
 * hashCode and toString.
 */
package com.drarara.stuwork.grant.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel(value = "BonusTypeDictVO对象", description = "BonusTypeDictVO对象")
public class GrantItemTypeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ToStringSerializer writes the id as a JSON string, so a value such as 1234567890123456789
     * stays exact in a browser, where a JSON number past 2^53 would be rounded.
     */
    @ApiModelProperty(value = "项目类别ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long itemId;

    @ApiModelProperty(value = "项目名称")
    private String itemName;

    @ApiModelProperty(value = "项目类别")
    private String itemType;

    @ApiModelProperty(value = "是否是项目")
    private String isItem;

    @ApiModelProperty(value = "一级项目")
    private List<GrantItemFirstVO> grantItemFirstVOList;
}
