/*
 * Adds the register field's display name to a manual-input record; with callSuper = false, equals
 * and hashCode look only at inputName, ignoring every inherited field.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyInputForm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员值班登记表手动输入存储实体类VO
 */
@ApiModel(value = "DutyInputFormVO对象", description = "辅导员登记表手动输入存储实体VO")
@Data
@EqualsAndHashCode(callSuper = false)
public class DutyInputFormVO extends DutyInputForm {

    @ApiModelProperty(value = "登记表字段名称")
    private String inputName;

}
