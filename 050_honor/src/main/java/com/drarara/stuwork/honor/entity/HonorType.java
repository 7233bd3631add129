/*
 * Maps each row of STUWORK_HONOR_TYPE to one honor-title definition for MyBatis-Plus: each field
 * is bound to its column by @TableField, and the shared base columns come from BasicEntity.
 * Lombok's @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) puts the
 * inherited fields into equality, so two types with the same own fields but different base values
 * are not equal. Switches such as isQuota, isEnable and isRank are held as Integer 1/0 rather than
 * boolean, so null stands for a column that was never set. Fields marked with ToStringSerializer
 * are written to JSON as strings; for the Long fields qualifications and isVote this keeps 64-bit
 * values exact for JavaScript clients, which lose precision above 2^53, while
 * NumNullJsonSerializer decides how a null is written. Swagger annotations describe the fields in
 * the generated API docs, and hidden = true leaves a field out of them.
 */
package com.drarara.stuwork.honor.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * 表名：STUWORK_HONOR_TYPE
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_TYPE")
@ApiModel(value = "HonorType对象", description = "荣誉称号种类")
public class HonorType extends BasicEntity {

    /**
     * Kept at 1L because Java serialization compares this value when it reads a stored instance
     * back, so changing it would reject copies serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 荣誉名称
     */
    @TableField("NAME")
    @ApiModelProperty("荣誉名称")
    private String name;
    /**
     * 字典，个人荣誉称号和集体荣誉称号
     */
    @TableField("HONOR_TYPE")
    @ApiModelProperty("字典，个人荣誉称号和集体荣誉称号")
    private String honorType;
    /**
     * 字典(国家级、省级、校级、院级)，列明加_name，level是数据库关键字
     */
    @TableField("LEVEL_NAME")
    @ApiModelProperty("字典(国家级、省级、校级、院级)，列明加_name，level是数据库关键字")
    private String levelName;
    /**
     * 设立单位
     */
    @TableField("UNIT")
    @ApiModelProperty("设立单位")
    private String unit;
    /**
     * 荣誉描述
     */
    @TableField("DESCRIPTION")
    @ApiModelProperty("荣誉描述")
    private String description;
    /**
     * 字典，数值为学生申请，辅导员提名
     */
    @TableField("EVALUATE_PROCESS")
    @ApiModelProperty("字典，数值为学生申请，辅导员提名")
    private String evaluateProcess;
    /**
     * 1是，0否。如果需要分配名额，有名额分配规则设置子表
     */
    @TableField("IS_QUOTA")
    @ApiModelProperty("1是，0否。如果需要分配名额，有名额分配规则设置子表")
    private Integer isQuota;
    /**
     * 金额分配方式
     */
    @TableField("AMOUNT_ALLOCATION_MODE")
    @ApiModelProperty("金额分配方式")
    private String amountAllocationMode;
    /**
     * 关联子表，其中具体的条件限制，整个学工系统会使用统一的一套规则
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("QUALIFICATIONS")
    @ApiModelProperty("关联子表，其中具体的条件限制，整个学工系统会使用统一的一套规则")
    private Long qualifications;
    /**
     * 是否启用
     */
    @TableField("IS_ENABLE")
    @ApiModelProperty("是否启用")
    private Integer isEnable;
    /**
     * 1是，0分，有子表
     */
    @TableField("IS_RANK")
    @ApiModelProperty("1是，0分，有子表")
    private Integer isRank;
    /**
     * 流程表单ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("FLOW_FORM_ID")
    @ApiModelProperty(value = "流程表单ID", required = false)
    private String flowFormId;
    /**
     * 预留
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("PUBLIC_TEMPLATE")
    @ApiModelProperty(value = "预留", required = false, hidden = true)
    private String publicTemplate;
    /**
     * 预留字段先不用，后期可能会用到标准库的国家奖学金，国家励志奖学金等
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @TableField("IS_VOTE")
    @ApiModelProperty(value = "预留字段先不用，后期可能会用到标准库的国家奖学金，国家励志奖学金等", required = false, hidden = true)
    private Long isVote;
    /**
     * 租户id
     */
    @TableField("TENANT_ID")
    @ApiModelProperty(value = "租户id", required = false, hidden = true)
    private String tenantId;
    /**
     * 备注
     */
    @TableField("REMARK")
    @ApiModelProperty(value = "备注", required = false, hidden = true)
    private String remark;
    /**
     * 申请角色
     */
    @TableField("APPLY_ROLE_ID")
    @ApiModelProperty("申请角色")
    private String applyRoleId;

}
