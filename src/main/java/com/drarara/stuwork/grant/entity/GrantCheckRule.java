/*
 * Maps a row of STUWORK_GRANT_CHECK_RULE. A row holds the grant item ids that cannot be held
 * together in one String column. With callSuper set, equality also covers the inherited tenant
 * fields.
 */
package com.drarara.stuwork.grant.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 发放核算规则实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_GRANT_CHECK_RULE")
@ApiModel(value = "CheckRule对象", description = "发放核算规则")
public class GrantCheckRule extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 相互不可兼得的发放项目ID
     */
    @ApiModelProperty(value = "相互不可兼得的发放项目ID")
    @TableField("GRANT_ITEM_ID")
    private String grantItemId;

}
