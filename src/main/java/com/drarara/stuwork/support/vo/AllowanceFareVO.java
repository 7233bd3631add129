/*
 * Extends a travel-fare subsidy record with a quick-search key, a destination name and the
 * allowance application details selected for it. Lombok supplies the accessors, and its equals and
 * hashCode include the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.AllowanceFare;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 困难补助路费补贴视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceFareVO对象", description = "困难补助路费补贴")
public class AllowanceFareVO extends AllowanceFare {
	private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
	@ApiModelProperty(value = "目的地名称")
	private String destinationName;

	@ApiModelProperty(value = "选中的困难补助申请明细")
	private List<AllowanceApplyDetailVO> allowanceApplyDetailList;

}
