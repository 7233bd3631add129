/*
 * Maps one row of STUWORK_BONUS_NOTBOTH_UNAVAIL as a tenant-scoped entity that pairs an
 * already-acquired bonus project id with a bonus type id that cannot be held alongside it. Lombok
 * generates the accessors, and equals/hashCode also compare the inherited fields, so two rules
 * with the same ids but different base fields are unequal.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * @description: 不可兼得设置。
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_NOTBOTH_UNAVAIL")
@ApiModel(value = "BonusNotbothUnavail对象", description = "不可兼得设置（不能同时获得）")
public class BonusNotbothUnavail extends TenantBasicEntity {

    /**
     * Fixed serialization version; changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 已获得奖学金项目ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "已获得奖学金项目ID")
    @TableField("BONUS_NOTBOTH_ACQUIRED_ID")
    private Long bonusNotbothAcquiredId;
    /**
     * 不能同时获得的奖学金
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "不能同时获得的奖学金")
    @TableField("UNAVAIL_BONUS_TYPE_ID")
    private Long unavailBonusTypeId;
}
