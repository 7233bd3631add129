/*
 * Adds a quick-search keyword field to the indicator handle entity. Lombok generates the
 * accessors, and equals and hashCode include the inherited entity fields as well.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.IndicatorHandle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * VO 数据封装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "IndicatorHandleVO对象", description = "IndicatorHandleVO对象")
public class IndicatorHandleVO extends IndicatorHandle {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
