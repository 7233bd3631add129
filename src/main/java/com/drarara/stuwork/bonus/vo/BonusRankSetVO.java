/*
 * Pairs a stored rank level with its nominee count and its own condition set for display. Equality
 * also compares the inherited BonusRankSet fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 奖学金等级视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusRankSetVO对象", description = "奖学金等级")
public class BonusRankSetVO extends BonusRankSet {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "提名人数")
    private Integer applyCount;

    @ApiModelProperty(value = "申请条件")
    private ConditionSetVO conditionSet;

}
