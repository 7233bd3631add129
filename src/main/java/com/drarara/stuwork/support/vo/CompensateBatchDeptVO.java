/*
 * Adds a quick-search keyword to the CompensateBatchDept entity for view requests. Lombok builds
 * the accessors, and its equals/hashCode also compare the parent's fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.CompensateBatchDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基层就业补偿批次学院表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CompensateBatchDeptVO对象", description = "基层就业补偿批次学院表")
public class CompensateBatchDeptVO extends CompensateBatchDept {
	/**
	 * Fixed at 1L to keep serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
