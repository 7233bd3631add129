/*
 * Maps one row of STUWORK_INSURANCE_SXSZRX, a student's internship liability insurance record for
 * a school year, holding the amount, coverage dates, a remark and a status; base columns come from
 * TenantBasicEntity.
 */
package com.drarara.stuwork.insurance.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
* 实习生责任险 实体类
*/
@Data
@TableName("STUWORK_INSURANCE_SXSZRX")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkInsuranceSxszrx对象", description = "实习生责任险")
public class StuworkInsuranceSxszrx extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    @TableField("STUDENT_ID")
    @ApiModelProperty(value = "学生ID")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long studentId;

    @TableField("INSURE_SCHOOL_YEAR")
    @ApiModelProperty(value = "参保学年")
    private String insureSchoolYear;

    @TableField("INSURE_AMOUNT")
    @ApiModelProperty(value = "参保金额")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private BigDecimal insureAmount;

    @TableField("INSURE_START_TIME")
    @ApiModelProperty(value = "参保开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate insureStartTime;

    @TableField("INSURE_END_TIME")
    @ApiModelProperty(value = "参保结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate insureEndTime;

    @TableField("remark")
    @ApiModelProperty(value = "备注")
    private String remark;

    @TableField("status")
    @ApiModelProperty(value = "状态，1：已参保，0：未参保")
    private Integer status;

}
