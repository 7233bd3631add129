/*
 * Response for one schedule's detail view, pairing an inherited register field definition with the
 * two kinds of values recorded for it: one manual-input record and one single-choice/input record.
 * Equality ignores the inherited fields.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyCheckForm;
import com.drarara.stuwork.duty.entity.DutyInputForm;
import com.drarara.stuwork.duty.entity.DutyRegisterField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 管理员统计功能-值班情况记录页面查看单个排班的详细记录前端查询接口响应实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "DutyRegisterFieldDetailVO对象", description = "管理员统计功能-值班情况记录页面查看单个排班的详细记录前端查询接口响应实体")
public class DutyRegisterFieldDetailVO extends DutyRegisterField {

    @ApiModelProperty(value = "手动输入字段登记值")
    private DutyInputForm dutyInputForm;

    /**
     * Holds the whole entity rather than just its value, so the front end receives every column of
     * the stored record.
     */
    @ApiModelProperty(value = "单选/输入字段登记制")
    private DutyCheckForm dutyCheckForm;

}
