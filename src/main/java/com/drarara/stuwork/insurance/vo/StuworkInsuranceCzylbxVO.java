/*
 * Extends the urban medical insurance entity with the student's identity and contact fields and an
 * insurance type name, so one object carries an insurance record together with its student
 * details. Lombok equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.insurance.vo;

import com.drarara.stuwork.insurance.entity.StuworkInsuranceCzylbx;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 城镇医疗保险VO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkInsuranceCzylbxVO对象", description = "城镇医疗保险VO")
public class StuworkInsuranceCzylbxVO extends StuworkInsuranceCzylbx {

    @ApiModelProperty("学号")
    private String studentNo;

    @ApiModelProperty("姓名")
    private String studentName;

    @ApiModelProperty("性别")
    private String studentSex;

    @ApiModelProperty("身份证号")
    private String studentIDCard;

    /**
     * The birth date is a string, so its format is whatever the code filling it supplies.
     */
    @ApiModelProperty("出生日期")
    private String studentBirthday;

    @ApiModelProperty("联系电话")
    private String studentPhone;

    @ApiModelProperty("参保类型")
    private String insureTypeName;
}
