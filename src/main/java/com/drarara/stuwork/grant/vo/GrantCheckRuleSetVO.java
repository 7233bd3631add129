/*
 * Extends an accounting-rule setting with the grant item that cannot be awarded together with it;
 * equality also compares the inherited GrantCheckRuleSet fields.
 */
package com.drarara.stuwork.grant.vo;

import com.drarara.stuwork.grant.entity.GrantCheckRuleSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CheckRuleSetVO对象", description = "核算规则设置")
public class GrantCheckRuleSetVO extends GrantCheckRuleSet {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty("不能同时获得的发放项目")
	private GrantItemVO unavailableGrantItem;

}
