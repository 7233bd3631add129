/*
 * Maps one row of the STUWORK_ALLOWANCE_ITEM table to an object through MyBatis-Plus, with each
 * field bound to its column by @TableField. Tenant and base columns come from TenantBasicEntity.
 * Lombok generates accessors, toString, equals and hashCode, and equality includes inherited
 * fields because callSuper is true. Yes/no settings such as isQuotaAllocation and isGrade are held
 * as String codes rather than booleans. The three Integer amounts can be null, and this class sets
 * no rule for how amount, minAmount and maxAmount relate.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * AllowanceItem实体类
 *
 */
@Data
@TableName("STUWORK_ALLOWANCE_ITEM")
@ApiModel(value = "AllowanceItem对象", description = "困难补助项目")
@EqualsAndHashCode(callSuper = true)
public class AllowanceItem extends TenantBasicEntity {
    /**
     * Pins the serialization version at 1, so serialized copies stay readable after compatible
     * field changes. Changing this value makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID=1L;

    /**
     * 项目名称
     */
        @ApiModelProperty(value = "项目名称")
        @TableField(value = "ITEM_NAME")
    private String itemName;
    /**
     * 困难补助类型
     */
        @ApiModelProperty(value = "困难补助类型")
        @TableField(value = "ALLOWANCE_TYPE")
    private String allowanceType;
    /**
     * 管理角色
     */
        @ApiModelProperty(value = "管理角色")
        @TableField(value = "ADMIN_ROLE_ID")
    private String adminRoleId;
    /**
     * 发起流程
     */
        @ApiModelProperty(value = "发起流程")
        @TableField(value = "FLOW_TYPE")
    private String flowType;
    /**
     * 是否名额分配
     */
        @ApiModelProperty(value = "是否名额分配")
        @TableField(value = "IS_QUOTA_ALLOCATION")
    private String isQuotaAllocation;
    /**
     * 名额分配方式
     */
        @ApiModelProperty(value = "名额分配方式")
        @TableField(value = "QUOTA_ALLOCATION_MODE")
    private String quotaAllocationMode;
    /**
     * 金额类型
     */
        @ApiModelProperty(value = "金额类型")
        @TableField(value = "AMOUNT_TYPE")
    private String amountType;
    /**
     * 是否等级
     */
        @ApiModelProperty(value = "是否等级")
        @TableField(value = "IS_GRADE")
    private String isGrade;
    /**
     * 资助金额
     */
        @ApiModelProperty(value = "资助金额")
        @TableField(value = "AMOUNT")
    private Integer amount;
    /**
     * 最大金额
     */
        @ApiModelProperty(value = "最大金额")
        @TableField(value = "MAX_AMOUNT")
    private Integer maxAmount;
    /**
     * 最小金额
     */
        @ApiModelProperty(value = "最小金额")
        @TableField(value = "MIN_AMOUNT")
    private Integer minAmount;


}
