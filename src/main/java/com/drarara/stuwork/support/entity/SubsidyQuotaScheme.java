/*
 * Maps one row of STUWORK_SUBSIDY_QUOTA_SCHEME to a MyBatis-Plus entity, recording per batch and
 * item the number of people, the planned and actual number of places, the allocation ratio and a
 * total amount. Lombok generates the accessors, and equality includes the inherited tenant fields
 * because callSuper is true. The two Long IDs are written to JSON as strings so large 64-bit
 * values survive JavaScript clients, and their nulls go through a separate serializer.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 助学金名额分配方案对象 SubsidyQuotaScheme
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUBSIDY_QUOTA_SCHEME")
@ApiModel(value = "SubsidyQuotaScheme对象", description = "助学金名额分配方案")
public class SubsidyQuotaScheme extends TenantBasicEntity {

    /**
     * Fixed serialization version. allocatedRatio holds a bare percentage, so 12.5 means 12.5
     * percent rather than a fraction, and it must be divided by 100 before it is applied to a
     * count such as totalCount.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 批次ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "批次ID")
        @TableField("BATCH_ID")
    private Long batchId;

    /**
     * 项目ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "项目ID")
        @TableField("ITEM_ID")
    private Long itemId;

    /**
     * 总人数
     */
    @ApiModelProperty(value = "总人数")
        @TableField("TOTAL_COUNT")
    private Integer totalCount;

    /**
     * 计划分配名额
     */
    @ApiModelProperty(value = "计划分配名额")
        @TableField("TOTAL_QUOTA")
    private Integer totalQuota;

    /**
     * 实际分配名额
     */
    @ApiModelProperty(value = "实际分配名额")
        @TableField("ACTUAL_QUOTA")
    private Integer actualQuota;

    /**
     * 分配比例 (百分数，不含%)
     */
    @ApiModelProperty(value = "分配比例 (百分数，不含%)")
        @TableField("ALLOCATED_RATIO")
    private BigDecimal allocatedRatio;

    /**
     * 总金额
     */
    @ApiModelProperty(value = "总金额")
    @TableField("TOTAL_AMOUNT")
    private Double totalAmount;


}
