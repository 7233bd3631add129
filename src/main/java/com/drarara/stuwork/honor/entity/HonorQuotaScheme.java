/*
 * Maps each row of STUWORK_HONOR_QUOTA_SCHEME to a quota allocation scheme that hangs off one
 * honor type through honorTypeId, with the mode and dimension stored as codes from the system
 * dictionaries named in their comments. Lombok generates the accessors and an equality that
 * includes BasicEntity's fields. honorTypeId goes to JSON as a string, so JavaScript clients keep
 * its 64-bit value exact.
 */
package com.drarara.stuwork.honor.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * 表名：STUWORK_HONOR_QUOTA_SCHEME
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_QUOTA_SCHEME")
@ApiModel(value = "HonorQuotaScheme对象", description = "荣誉称号名额分配方案")
public class HonorQuotaScheme extends BasicEntity {

    /**
     * Fixed at 1L, so instances serialized before a compatible field change can still be read
     * back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 荣誉称号种类id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("HONOR_TYPE_ID")
    @ApiModelProperty("荣誉称号种类id")
    private Long honorTypeId;
    /**
     * 系统字典 quota_allocation_mode
     */
    @TableField("QUOTA_MODE")
    @ApiModelProperty("系统字典 quota_allocation_mode")
    private String quotaMode;
    /**
     * 系统字典 quota_allocation_dimension
     */
    @TableField("QUOTA_DIMENSION")
    @ApiModelProperty("系统字典 quota_allocation_dimension")
    private String quotaDimension;
    /**
     * 租户id
     */
    @TableField("TENANT_ID")
    @ApiModelProperty("租户id")
    private String tenantId;
    /**
     * 备注
     */
    @TableField("REMARK")
    @ApiModelProperty("备注")
    private String remark;

}
