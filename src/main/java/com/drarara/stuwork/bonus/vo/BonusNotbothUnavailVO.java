/*
 * Extends the not-both-available setting entity, which marks awards that cannot be held together,
 * with the full BonusType entity that is excluded. Lombok generates the accessors and parent-aware
 * equality.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusNotbothUnavail;
import com.drarara.stuwork.bonus.entity.BonusType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusNotbothUnavailVO对象", description = "不可兼得设置（不能同时获得）")
public class BonusNotbothUnavailVO extends BonusNotbothUnavail {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("不能同时获得的奖学金实体")
	private BonusType unavailBonusType;



}
