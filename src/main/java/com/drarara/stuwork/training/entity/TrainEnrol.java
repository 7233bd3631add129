/*
 * Maps one row of table STUWORK_ST_TRAIN_ENROL, which pairs a training topic id with a library id,
 * and inherits the tenant and base columns from TenantBasicEntity. Lombok @Data generates the
 * accessors, and equals/hashCode include the superclass fields. Both Long ids are written to JSON
 * as strings through ToStringSerializer, which keeps large values intact for JavaScript clients;
 * null ids go through BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 研修中心-学员培训报名 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_TRAIN_ENROL")
@ApiModel(value = "TrainEnrol对象", description = "研修中心-学员培训报名")
public class TrainEnrol extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;


    /**
     * 学员培训专题id
     */
    @ApiModelProperty(value = "学员培训专题id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("TRAIN_ID")
    private Long  trainId;


    /**
     * 学员库id
     */
    @ApiModelProperty(value = "学员库id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("LIBRARY_ID")
    private Long  libraryId;


}
