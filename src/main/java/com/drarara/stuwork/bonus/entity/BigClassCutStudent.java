/*
 * Records one student taken out of a big class as a STUWORK_BIG_CLASS_CUT_STUDENT row that pairs
 * the big-class ID with the student ID. Nothing here stops the same pair from being stored twice.
 */
package com.drarara.stuwork.bonus.entity;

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
 * BigClassCutStudent实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BIG_CLASS_CUT_STUDENT")
@ApiModel(value = "BigClassCutStudent对象", description = "大班删减学生表")
public class BigClassCutStudent extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Both ID fields are written to JSON as strings so large Long values survive JavaScript number
     * limits, and nulls are written by BaseDataNullJsonSerializer.
     */
    @ApiModelProperty(value = "大班ID")
    @TableField("BIG_CLASS_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long bigClassId;

    @ApiModelProperty(value = "删减学生ID")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long studentId;

}
