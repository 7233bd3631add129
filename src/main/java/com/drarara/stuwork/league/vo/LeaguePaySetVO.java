/*
 * View object for league fee settings that inherits LeaguePaySet's fields and adds only a
 * quick-search keyword.
 */
package com.drarara.stuwork.league.vo;

import com.drarara.stuwork.league.entity.LeaguePaySet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * LeaguePaySetVO视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaguePaySetVO对象", description = "团费缴纳设置")
public class LeaguePaySetVO extends LeaguePaySet {
	private static final long serialVersionUID = 1L;



	/**
	 * Keyword for quick-search queries, with Lombok accessors.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
