/*
 * Adds a search keyword, an item id, a level name and a sort number to an AllowanceQuotaLevel row,
 * so one object can carry level data beyond the entity's own columns.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceQuotaLevelVO对象", description = "困难补助等级分配表")
public class AllowanceQuotaLevelVO extends AllowanceQuotaLevel {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "项目id")
    private Long itemId;

    @ApiModelProperty(value = "等级名称")
    private String levelName;

    /**
     * The sort number is a String, so any ordering done on it as text puts "10" before "9".
     */
    @ApiModelProperty(value = "序号")
    private String sortNum;
}
