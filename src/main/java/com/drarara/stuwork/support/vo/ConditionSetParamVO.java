/*
 * Extends the condition-set parameter entity with a quick-search keyword plus a parameter's name,
 * code and type as plain strings; Lombok generates the accessors, and equals/hashCode include the
 * inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.ConditionSetParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 申请条件设置参数 VO 类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ConditionSetParamVO对象", description = "申请条件设置参数")
public class ConditionSetParamVO extends ConditionSetParam {

	/**
	 * Fixed serialization version for this subclass; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 参数名称
	 */
	@ApiModelProperty(value = "参数名称")
	private String paramName;

	/**
	 * 参数编码
	 */
	@ApiModelProperty(value = "参数编码")
	private String paramCode;

	/**
	 * 参数类型
	 */
	@ApiModelProperty(value = "参数类型")
	private String paramType;

}
