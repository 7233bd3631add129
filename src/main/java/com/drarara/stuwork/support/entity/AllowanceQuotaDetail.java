/*
 * Maps one row of STUWORK_ALLOWANCE_QUOTA_DETAIL through MyBatis-Plus: one college's share of a
 * difficulty-allowance quota scheme, with the college headcount, its assigned places and its
 * amount. The id, tenant and audit columns come from TenantBasicEntity. Lombok's @Data generates
 * the accessors that the mapper and Jackson use.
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
 * 困难补助名额分配明细实体类
 */
@Data
@TableName("STUWORK_ALLOWANCE_QUOTA_DETAIL")
@ApiModel(value = "AllowanceQuotaDetail对象", description = "困难补助名额分配明细")
@EqualsAndHashCode(callSuper = true)
public class AllowanceQuotaDetail extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;
    
    /**
     * The id is written to JSON as a string so that 64-bit values keep full precision in
     * JavaScript clients, and a null is written by BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty("分配方案ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("SCHEME_ID")
    private Long schemeId;
    
    @ApiModelProperty("学院ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("DEPT_ID")
    private Long deptId;
    
    @ApiModelProperty("总人数(学院)")
    @TableField("TOTAL_COUNT")
    private Integer totalCount;
    
    @ApiModelProperty("分配名额")
    @TableField("QUOTA_COUNT")
    private Integer quotaCount;
    
    @ApiModelProperty("分配金额")
    @TableField("QUOTA_AMOUNT")
    private BigDecimal quotaAmount;
    
}
