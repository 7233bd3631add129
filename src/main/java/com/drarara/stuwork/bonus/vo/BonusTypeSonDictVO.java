/*
 * Second-level bonus type dictionary entry that carries the bonus items under it. Instances sit in
 * the sonBonusType list of BonusTypeDictVO.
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
 * BonusTypeSonDictVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusTypeDictVO对象", description = "BonusTypeDictVO对象")
public class BonusTypeSonDictVO extends Dict implements Serializable {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "二级奖学金类型下的奖学金项目")
	List<BonusType> sonBonusTypes;


}
