/*
 * View object for publicity-date settings that inherits all entity fields and adds one free-text
 * search keyword.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.PublicityDate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 公示日期设置表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PublicityDateVO对象", description = "公示日期设置表")
public class PublicityDateVO extends PublicityDate {
	/**
	 * Fixed version id, so serialized instances stay compatible while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
