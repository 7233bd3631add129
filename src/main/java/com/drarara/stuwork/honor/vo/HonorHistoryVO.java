/*
 * HonorHistory plus a quick-search keyword; HonorHistoryWrapper builds instances of it by copying
 * entity properties.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉历史表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorHistoryVO对象", description = "荣誉历史表")
public class HonorHistoryVO extends HonorHistory {
	private static final long serialVersionUID = 1L;

	/**
	 * Declared only on this class, so Lombok equality covers it alongside the inherited entity
	 * fields.
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
}
