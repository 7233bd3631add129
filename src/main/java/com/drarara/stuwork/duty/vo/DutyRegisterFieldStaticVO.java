/*
 * Response for the field-assignment page: each register field plus how many stored manual-input
 * and single-choice/input values use it.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyRegisterField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 登记表字段分配页面前端查询接口响应实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "DutyRegisterFieldStaticVO对象", description = "登记表字段分配页面前端查询接口响应实体")
public class DutyRegisterFieldStaticVO extends DutyRegisterField {

    /**
     * Primitive int, so a count that is never set serializes as 0 rather than null.
     */
    @ApiModelProperty(value = "手动输入类型登记表字段使用数量")
    private int inputFormValueCount;

    @ApiModelProperty(value = "单选/输入输入类型登记表字段使用数量")
    private int  checkFormValueCount;


}
