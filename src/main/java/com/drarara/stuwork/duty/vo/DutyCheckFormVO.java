/*
 * Adds readable labels to a stored single-choice/input register record for the front end; with
 * callSuper = false, Lombok's equals and hashCode compare only checkName and situationName, not
 * inherited fields.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyCheckForm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员值班登记表单选/输入存储实体类VO
 */
@ApiModel(value = "DutyCheckFormVO对象", description = "辅导员登记表单选/输入存储实体VO")
@Data
@EqualsAndHashCode(callSuper = false)
public class DutyCheckFormVO extends DutyCheckForm {

    @ApiModelProperty(value = "登记表字段名称")
    private String checkName;

    @ApiModelProperty(value = "是否有情况字典名称")
    private String situationName;

}
