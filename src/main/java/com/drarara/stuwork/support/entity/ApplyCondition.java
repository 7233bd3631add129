/*
 * Maps rows of the stuwork_condition table to a tenant-scoped condition record holding a name,
 * data source id, SQL text, use type, module, check type, custom method, prompt message and
 * interface code. MyBatis-Plus binds each field to the column named in its @TableField, and Lombok
 * generates the accessors. The data source id is written to JSON as a string, so JavaScript
 * clients do not lose precision on large long values.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited TenantBasicEntity
 * fields, so two conditions with identical own fields but different inherited values are not
 * equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("stuwork_condition")
@ApiModel(value = "ApplyCondition对象", description = "申请条件")
public class ApplyCondition extends TenantBasicEntity {

    /**
     * Keeping this fixed at 1 lets serialized instances still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 条件名称
     */
    @ApiModelProperty(value = "条件名称")
    @TableField(value = "condition_name")
    private String conditionName;
    /**
     * 数据源id
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @ApiModelProperty(value = "数据源id")
    @TableField(value = "datasource_id")
    private Long datasourceId;
    /**
     * sql内容
     */
    @ApiModelProperty(value = "sql内容")
    @TableField(value = "sql_content")
    private String sqlContent;
    /**
     * 使用类型（01申请条件 02人员范围）
     */
    @ApiModelProperty(value = "使用类型（01申请条件 02人员范围）")
    @TableField(value = "use_type")
    private String useType;
    /**
     * 适用模块 (系统字典：condition_suit_category)
     */
    @ApiModelProperty(value = "适用模块 (系统字典：condition_suit_category)")
    @TableField(value = "suit_category")
    private String suitCategory;
    /**
     * 校验类型（01 sql 02方法 03自定义接口）
     */
    @ApiModelProperty(value = "校验类型（01 sql 02方法 03自定义接口）")
    @TableField(value = "check_type")
    private String checkType;
    /**
     * 自定义方法
     */
    @ApiModelProperty(value = "自定义方法")
    @TableField(value = "custom_method")
    private String customMethod;
    /**
     * 提示信息
     */
    @ApiModelProperty(value = "提示信息")
    @TableField(value = "prompt_message")
    private String promptMessage;
    /**
     * 自定义接口编码
     */
    @ApiModelProperty(value = "自定义接口编码")
    @TableField(value = "api_code")
    private String apiCode;


}
