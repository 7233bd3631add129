/*
 * Maps one row of STUWORK_ALLOWANCE_QUOTA_SCHEME: a school-wide allocation plan for one batch and
 * item, recording the total headcount and the planned and actual places and amounts. The tenant,
 * id and audit columns are inherited from TenantBasicEntity, and @EqualsAndHashCode(callSuper =
 * true) includes them in equality.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 困难补助名额分配方案实体类
 */
@Data
@TableName("STUWORK_ALLOWANCE_QUOTA_SCHEME")
@ApiModel(value = "AllowanceQuotaScheme对象", description = "困难补助名额分配方案")
@EqualsAndHashCode(callSuper = true)
public class AllowanceQuotaScheme extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;
    
    /**
     * Long ids are written to JSON as strings so that values above 2^53 survive in browsers, and
     * nulls are written by BaseDataNullJsonSerializer.
     */
    @ApiModelProperty("批次ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("BATCH_ID")
    private Long batchId;
    
    @ApiModelProperty("项目ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("ITEM_ID")
    private Long itemId;
    
    @ApiModelProperty("总人数(全校)")
    @TableField("TOTAL_COUNT")
    private Integer totalCount;
    
    @ApiModelProperty("计划分配名额")
    @TableField("PLAN_QUOTA")
    private Integer planQuota;
    
    @ApiModelProperty("实际分配名额")
    @TableField("ACTUAL_QUOTA")
    private Integer actualQuota;
    
    @ApiModelProperty("计划分配金额")
    @TableField("PLAN_AMOUNT")
    private BigDecimal planAmount;
    
    @ApiModelProperty("实际分配金额")
    @TableField("ACTUAL_AMOUNT")
    private BigDecimal actualAmount;
    
    /**
     * The percentage is stored without the sign, so 12.5 stands for 12.5 percent. The entity does
     * not derive it from the count fields; it only stores the value it is given.
     */
    @ApiModelProperty("分配比例 (百分数，不含%)")
    @TableField("ALLOCATED_RATIO")
    private BigDecimal allocatedRatio;
    
}
