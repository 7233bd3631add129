/*
 * Holds one first-level grant item together with its list of second-level items, so that a
 * GrantItemTypeVO holding these, each with GrantItemSecondVO children, forms a nested item tree
 * for JSON responses.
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
public class GrantItemFirstVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sent as a JSON string, so a Long id above 2^53 keeps every digit in JavaScript clients.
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

    @ApiModelProperty(value = "二级项目")
    private List<GrantItemSecondVO> grantItemSecondVOList;
}
