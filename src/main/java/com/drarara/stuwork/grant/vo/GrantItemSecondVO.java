/*
 * Extends the system Dict entity with grant item fields and a list of third-level items, forming
 * the level below GrantItemFirstVO in the nested item tree.
 */
package com.drarara.stuwork.grant.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.system.entity.Dict;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GrantItemSonDictVO对象", description = "GrantItemSonDictVO对象")
public class GrantItemSecondVO extends Dict implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "项目类别ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long itemId;

    @ApiModelProperty(value = "项目名称")
    private String itemName;

    @ApiModelProperty(value = "项目类别")
    private String itemType;

    @ApiModelProperty(value = "是否是项目")
    private String isItem;

    @ApiModelProperty(value = "三级项目(目前只有奖学金)")
    List<GrantItemVO> grantItemThirdVOList;
}
