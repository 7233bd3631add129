/*
 * Maps one row of STUWORK_BONUS_TEMPLATE as a tenant-scoped entity that attaches a template file,
 * given by name and URL, to a bonus id. Its equals/hashCode also compare the inherited base
 * fields.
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
 * @description: 奖学金项目模板。
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_TEMPLATE")
@ApiModel(value = "BonusTemplate对象", description = "奖学金项目模板表")
public class BonusTemplate extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Written to JSON as a string, so clients that read numbers as doubles keep every digit of a
     * large id.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "奖学金ID")
    @TableField("BONUS_ID")
    private Long bonusId;
    /**
     * Name and URL have no serializer override, so they are written as plain JSON strings.
     */
    @ApiModelProperty(value = "奖学金模板文件名称")
    @TableField("TEMPLATE_FILE_NAME")
    private String templateFileName;
    @ApiModelProperty(value = "奖学金模板文件url")
    @TableField("TEMPLATE_FILE_URL")
    private String templateFileUrl;
}
