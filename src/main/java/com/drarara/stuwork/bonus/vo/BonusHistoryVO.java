/*
 * Extends the bonus history record with a quick-search keyword for queries; Lombok generates
 * accessors, and equality also compares the inherited BonusHistory fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusHistoryVO对象", description = "奖学金历史表")
public class BonusHistoryVO extends BonusHistory {
	private static final long serialVersionUID = 1L;

	/**
	  * 快捷查询关键字
	  * */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
}
