/*
 * Extends the TuitionLevel entity with one extra string flag, isLevel, for views. Because
 * callSuper is true, the Lombok-generated equals and hashCode also compare the inherited entity
 * fields.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.drarara.stuwork.support.tuition.entity.TuitionLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学费减免等级设置 视图实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "TuitionLevelVO对象", description = "学费减免等级设置")
public class TuitionLevelVO extends TuitionLevel {
    private static final long serialVersionUID = 1L;

    /**
     * 是否设置等级
     */
    @ApiModelProperty(value = "是否设置等级")
    private String isLevel;

}
