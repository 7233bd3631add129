/*
 * Adds a quick-search keyword field to the condition parameter entity; Lombok generates the
 * accessors, and equals/hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.ConditionParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 申请条件参数 VO 类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ConditionParamVO对象", description = "申请条件参数")
public class ConditionParamVO extends ConditionParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


}
