/*
 * Maps one row of STUWORK_ALLOWANCE_QUOTA_LEVEL, which splits an allocation across allowance
 * grades with planned places, actual places and each grade's ratio. Unlike the detail and scheme
 * entities, it does not extend TenantBasicEntity, so it declares its own id and logical-delete
 * flag. Its equals and hashCode cover only the fields declared here.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 困难补助等级分配表实体类
 */
@Data
@TableName("STUWORK_ALLOWANCE_QUOTA_LEVEL")
@ApiModel(value = "AllowanceQuotaLevel对象", description = "困难补助等级分配表")
@EqualsAndHashCode(callSuper = false)
public class AllowanceQuotaLevel implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * On insert, MyBatis-Plus fills a null id with a generated value (ASSIGN_ID). In JSON the id
     * is a string, and a null goes through NumNullJsonSerializer.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "主键id")
    @TableId(value = "id",type = IdType.ASSIGN_ID)
    private Long id;
    
    @ApiModelProperty("分配ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("QUOTA_ID")
    private Long quotaId;
    
    @ApiModelProperty("等级ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("ALLOWANCE_GRADE_ID")
    private Long allowanceGradeId;

    @ApiModelProperty("计划名额")
    @TableField("PLAN_COUNT")
    private BigDecimal planCount; // 计划名额

    @ApiModelProperty("实际名额")
    @TableField("ACTUAL_COUNT")
    private BigDecimal actualCount; // 实际名额

    /**
     * The ratio is stored as a plain number, so 15 means 15 percent, not 0.15.
     */
    @ApiModelProperty("等级比例（不含百分号）")
    @TableField("LEVEL_RATIO")
    private BigDecimal levelRatio; // 等级名额比例（不含百分号）

    @ApiModelProperty("分配类别")
    @TableField("QUOTA_CATEGORY")
    private String quotaCategory;
    
    @TableLogic
    @ApiModelProperty("是否已删除")
    @TableField("is_deleted")
    private Integer isDeleted;
}
