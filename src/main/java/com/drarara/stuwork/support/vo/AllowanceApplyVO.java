/*
 * View object for hardship allowance applications: the entity's fields plus a quick-search key.
 * Lombok equality also compares the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.AllowanceApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助申请视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceApplyVO对象", description = "困难补助申请")
public class AllowanceApplyVO extends AllowanceApply {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
