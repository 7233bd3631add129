/*
 * Maps one row of the STUWORK_BASE_CONFIG table through MyBatis-Plus as a configuration entry: a
 * category code, a field name with its Chinese label, a value and a remark. The value is held as
 * text, so numeric or flag settings must be parsed or compared as strings by their readers. Lombok
 * @Data generates the accessors, and callSuper = true makes equality include the inherited
 * tenant-entity fields.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 基础配置实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_BASE_CONFIG")
@ApiModel(value = "BaseConfig对象", description = "基础配置")
public class BaseConfig extends TenantBasicEntity implements Serializable {

    /**
     * Fixed at 1L, so serialized instances stay readable across recompiles until this number is
     * changed deliberately after an incompatible field change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 配置类别编码
     */
    @ApiModelProperty(value = "配置类别编码")
    @TableField(value = "CFG_CODE")
    private String cfgCode;
    /**
     * 字段中文名称
     */
    @ApiModelProperty(value = "字段中文名称")
    @TableField(value = "CFG_NAME")
    private String cfgName;
    /**
     * 字段属性
     */
    @ApiModelProperty(value = "字段属性")
    @TableField(value = "CFG_FIELD")
    private String cfgField;
    /**
     * 属性值
     */
    @ApiModelProperty(value = "属性值")
    @TableField(value = "CFG_VALUE")
    private String cfgValue;
    /**
     * 描述
     */
    @ApiModelProperty(value = "描述")
    @TableField(value = "REMARK")
    private String remark;



}
