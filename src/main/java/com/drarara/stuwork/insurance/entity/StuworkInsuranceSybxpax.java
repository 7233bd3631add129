/*
 * MyBatis-Plus entity mapped to table STUWORK_INSURANCE_SYBXPAX; each row links a student id, a
 * school-year string and a status flag, while tenant and base columns come from TenantBasicEntity.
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
* 商业保险平安险 实体类
*/
@Data
@TableName("STUWORK_INSURANCE_SYBXPAX")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkInsuranceSybxpax对象", description = "商业保险平安险")
public class StuworkInsuranceSybxpax extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Non-null ids are written to JSON as strings, and a null id is written by
     * NumNullJsonSerializer instead of the default null handling.
     */
    @TableField("STUDENT_ID")
    @ApiModelProperty(value = "学生ID")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long studentId;

    /**
     * Stored as free text; nothing in this class checks the school-year format.
     */
    @TableField("INSURE_SCHOOL_YEAR")
    @ApiModelProperty(value = "参保学年")
    private String insureSchoolYear;

    /**
     * An Integer, so it may be null as well as 1 or 0; nothing here restricts it to those two
     * values.
     */
    @TableField("status")
    @ApiModelProperty(value = "状态，1：已参保，0：未参保")
    private Integer status;

}
