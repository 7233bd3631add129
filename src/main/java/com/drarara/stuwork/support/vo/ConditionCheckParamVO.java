/*
 * A condition setting plus a map of string parameters. Lombok equality compares the map together
 * with the inherited setting fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.ConditionSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 条件校验参数：按业务类型、批次、项目、档次找到条件设置，param 为条件 SQL 可用的参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ConditionCheckParamVO对象", description = "条件校验参数")
public class ConditionCheckParamVO extends ConditionSet {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "条件参数")
	private Map<String, String> param;
}
