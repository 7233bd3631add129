/*
 * Extends the BonusNotbothAcquired entity with related objects for display: the acquired
 * scholarship type, the creating user and the scholarship items that cannot be held together with
 * it. Lombok's equals/hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusNotbothAcquired;
import com.drarara.stuwork.bonus.entity.BonusType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 * 不可兼得设置（已获得的）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusNotbothAcquiredVO对象", description = "不可兼得设置（已获得的）")
public class BonusNotbothAcquiredVO extends BonusNotbothAcquired {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("已获得奖学金类型实体")
    private BonusType acquiredBonusType;

    @ApiModelProperty("创建人实体")
    private BonusNotBothCreateUser createUserDomain;

    @ApiModelProperty("不可兼得奖学金项目集合")
    private List<BonusNotbothUnavailVO> unavailVOList;



}
