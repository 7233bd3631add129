/*
 * Maps a row of STUWORK_GRANT_CHECK_RULE_SET. Each row pairs one rule id with exactly one
 * unavailable item id, so a rule that lists three items needs three rows. Equality includes the
 * inherited tenant fields.
 */
package com.drarara.stuwork.grant.entity;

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
 * 发放核算规则设置实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_GRANT_CHECK_RULE_SET")
@ApiModel(value = "CheckRuleSet对象", description = "发放核算规则设置")
public class GrantCheckRuleSet extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;


    /**
     * A Long, written to JSON as a string. This differs from GrantCheckRule.grantItemId, which is
     * declared as a String column.
     */
    @ApiModelProperty(value = "核算规则ID")
    @TableField("CHECK_RULE_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long checkRuleId;


    /**
     * A single Long per row rather than a list of ids. A null value is written through
     * NumNullJsonSerializer.
     */
    @ApiModelProperty(value = "不能同时获得的项目ID")
    @TableField("UNAVAILABLE_ITEM_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long unavailableItemId;

}
