/*
 * Query parameters for searching accounting rules; the only filter it carries is the grant item
 * name.
 */
package com.drarara.stuwork.grant.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 核算规则查询参数VO类
 * </p>
 *
 */
@Data
@ApiModel(value = "GrantCheckRuleQueryParamVO对象", description = "核算规则查询参数实体对象")
public class GrantCheckRuleQueryParamVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("发放项目名称")
	private String grantItemName;


}
