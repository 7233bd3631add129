/*
 * Holds the one filter for querying the not-both-obtainable settings, the acquired scholarship
 * type name, with Lombok-generated accessors and Java serialization support.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 视图实体类
 * 不可兼得设置（已获得的）查询参数实体类
 */
@Data
@ApiModel(value = "BonusNotbothAcquiredQueryParamVO对象", description = "不可兼得设置查询参数实体对象")
public class BonusNotbothAcquiredQueryParamVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("已获得奖学金类型实体")
    private String acquiredBonusTypeName;


}
