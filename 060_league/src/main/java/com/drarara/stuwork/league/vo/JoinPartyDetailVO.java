/*
 * Extends the join-party detail entity with view-only fields; Lombok generates accessors, and
 * equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.league.vo;

import com.drarara.stuwork.league.entity.JoinPartyDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 入党管理明细 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "JoinPartyDetailVO对象", description = "入党管理明细")
public class JoinPartyDetailVO extends JoinPartyDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * Free-text search keyword sent with requests; it is not a field of the entity.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "登记人姓名")
	private String registerUserName;
}
