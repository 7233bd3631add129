/*
 * Adds display fields to the join-party detail entity: a quick-search keyword, plus names for the
 * registering user and the join-party state. Lombok generates the accessors, and equality also
 * compares the inherited entity fields.
 */
package com.drarara.stuwork.league.vo;

import com.drarara.stuwork.league.entity.JoinPartyDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 入党管理明细视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "JoinPartyDetailVO对象", description = "入党管理明细")
public class JoinPartyDetailVO extends JoinPartyDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 登记人姓名
	 */
	@ApiModelProperty(value = "登记人姓名")
	private String registerUserName;

	/**
	 * 入党状态名称
	 */
	@ApiModelProperty(value = "入党状态名称")
	private String joinPartyStateName;

}
