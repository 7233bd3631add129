/*
 * Adds a quick-search keyword to the research outcome record, so a query can pass through one
 * object holding both the filter fields and the keyword.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.OutcomeInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @summary  视图实体类
 * @Description OutcomeInfoVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "OutcomeInfoVO对象", description = "研究成果信息")
public class OutcomeInfoVO extends OutcomeInfo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Free-text search keyword, kept apart from the stored outcome columns.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	
}
