/*
 * Extends the accounting-rule entity with view data for display: the obtained grant item, the
 * creator's name and the list of mutually exclusive item sets. equals and hashCode also compare
 * the inherited entity fields.
 */
package com.drarara.stuwork.grant.vo;

import com.drarara.stuwork.grant.entity.GrantCheckRule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 核算规则 视图实体类
 */
@Data
@ApiModel(value = "CheckRuleVO对象", description = "核算规则")
@EqualsAndHashCode(callSuper = true)
public class GrantCheckRuleVO extends GrantCheckRule {
	/**
	 * Fixed version id. Changing it makes Java serialization reject instances that were serialized
	 * before the change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 已获得项目
	 */
	@ApiModelProperty(value = "已获得项目")
	private GrantItemVO grantItem;

	/**
	 * 创建人姓名
	 */
	@ApiModelProperty(value = "创建人姓名")
	private String createUserName;

	/**
	 * 不可兼得项目集合
	 */
	@ApiModelProperty(value = "不可兼得项目集合")
	private List<GrantCheckRuleSetVO> grantCheckRuleSetVOList;


}
