/*
 * Maps each row of STUWORK_HONOR_TYPE_GRADE to a named grade that points at its honor type through
 * honorTypeId, with tenant and base columns inherited from TenantBasicEntity. The id is written to
 * JSON as a string so that 64-bit values keep every digit in JavaScript clients, and its nulls go
 * through BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.honor.entity;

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
 * 荣誉称号等级表
 *
 * @TableName STUWORK_HONOR_TYPE_GRADE
 */
@TableName(value ="STUWORK_HONOR_TYPE_GRADE")
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorTypeGrade对象", description = "荣誉称号等级")
public class HonorTypeGrade extends TenantBasicEntity {

    /**
     * Fixed version id; changing it breaks deserialization of instances that were serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 荣誉项目id
     */
    @ApiModelProperty("荣誉项目id")
    @TableField(value = "HONOR_TYPE_ID")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
    private Long honorTypeId;
    /**
     * 等级名称
     */
    @ApiModelProperty("等级名称")
    @TableField(value = "GRADE_NAME")
    private String gradeName;

}
