/*
 * Dictionary entry for a first-level bonus type that holds its second-level child types and the
 * bonus items directly under it. Together with BonusTypeSonDictVO it forms a two-level tree.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

import org.springblade.system.entity.Dict;

/**
 * BonusTypeDictVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusTypeDictVO对象", description = "BonusTypeDictVO对象")
public class BonusTypeDictVO extends Dict implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each child entry keeps its own item list in sonBonusTypes.
	 */
	@ApiModelProperty(value = "二级奖学金类型")
	private List<BonusTypeSonDictVO> sonBonusType;
	@ApiModelProperty(value = "一级奖学金类型下的奖学金项目")
	private List<BonusType> bonusTypes;


}
