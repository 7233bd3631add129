/*
 * Maps one row of STUWORK_INSURANCE_CZYLBX, a per-student urban medical insurance enrolment for a
 * school year, and inherits its base columns from TenantBasicEntity; each field is bound to its
 * column by @TableField.
 */
package com.drarara.stuwork.insurance.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
* 城镇医疗保险 实体类
*/
@Data
@TableName("STUWORK_INSURANCE_CZYLBX")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkInsuranceCzylbx对象", description = "城镇医疗保险")
public class StuworkInsuranceCzylbx extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    @TableField("STUDENT_ID")
    @ApiModelProperty(value = "学生ID")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long studentId;

    @TableField("INSURE_SCHOOL_YEAR")
    @ApiModelProperty(value = "参保学年")
    private String insureSchoolYear;

    @TableField("INSURE_TYPE")
    @ApiModelProperty(value = "参保类型")
    private String insureType;

    @TableField("PERSON_NO")
    @ApiModelProperty(value = "个人编号")
    private String personNo;

    @TableField("ZLBH")
    @ApiModelProperty(value = "证历本号")
    private String zlbh;

    @TableField("YYYYBZ")
    @ApiModelProperty(value = "预约医院标志，0：否，1：是")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer yyyybz;

}
