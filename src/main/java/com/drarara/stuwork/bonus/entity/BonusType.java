/*
 * Maps one row of STUWORK_BONUS_TYPE to a scholarship type through MyBatis-Plus, with each field
 * bound to its column by @TableField and more fields inherited from BasicEntity. Lombok @Data
 * generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality and hashing
 * include the inherited fields too. The two Long fields are written to JSON as strings; the rest
 * go through Jackson unchanged.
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

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 奖学金种类 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_TYPE")
@ApiModel(value = "BonusType对象", description = "奖学金种类")
public class BonusType extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "奖学金名称")
	@TableField(value = "NAME")
    private String name;

    @ApiModelProperty(value = "字典，对应系统字典里面的bonus_type")
    @TableField(value = "TYPE_NAME")
    private String typeName;

    @ApiModelProperty(value = "字典(国家级、省级、校级、院级)，列明加_name，level是数据库关键字")
    @TableField(value = "LEVEL_NAME")
    private String levelName;

    @ApiModelProperty(value = "设立单位")
    @TableField(value = "UNIT")
    private String unit;

    @ApiModelProperty(value = "资金来源")
    @TableField(value = "SOURCE")
    private String source;

    @ApiModelProperty(value = "奖学金描述")
    @TableField(value = "DESCRIPTION")
    private String description;

    @ApiModelProperty(value = "字典，数值为学生申请，辅导员提名")
    @TableField(value = "EVALUATE_PROCESS")
    private String evaluateProcess;

    /**
     * The 1/0 flags are Integer wrappers, so a NULL column arrives as null rather than 0.
     */
    @ApiModelProperty(value = "1是，0否。如果需要分配名额，有名额分配规则设置子表")
    @TableField(value = "IS_QUOTA")
    private Integer isQuota;

    @ApiModelProperty(value = "字典，数值为固定金额和学费比例")
    @TableField(value = "AMOUNT_ALLOCATION_MODE")
    private String amountAllocationMode;

	/**
	 * ToStringSerializer writes this Long as a JSON string, so a JavaScript client keeps every
	 * digit of values above 2^53 that a JSON number would round; null values go to
	 * NumNullJsonSerializer instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "关联子表，其中具体的条件限制，整个学工系统会使用统一的一套规则")
	@TableField(value = "QUALIFICATIONS")
    private Long qualifications;

    @ApiModelProperty(value = "是否启用")
    @TableField(value = "IS_ENABLE")
    private Integer isEnable;

    @ApiModelProperty(value = "1是，0分，有子表")
    @TableField(value = "IS_RANK")
    private Integer isRank;

    @ApiModelProperty(value = "流程表单ID")
    @TableField(value = "FLOW_FORM_ID")
    private String flowFormId;

	/**
	 * Serialized like qualifications: a string when set, NumNullJsonSerializer when null.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "预留")
    @TableField(value = "PUBLIC_TEMPLATE")
    private Long publicTemplate;

    @ApiModelProperty(value = "预留字段先不用，后期可能会用到标准库的国家奖学金，国家励志奖学金等")
    @TableField(value = "TOP_TYPE")
    private String topType;

    @ApiModelProperty(value = "租户id")
    @TableField(value = "TENANT_ID")
    private String tenantId;

    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK")
    private String remark;

    @ApiModelProperty(value = "管理角色")
    @TableField(value = "ADMIN_ROLE_ID")
    private String adminRoleId;

    @ApiModelProperty(value = "发放渠道（对应系统字典bonus_payment_type的dict_key值）")
    @TableField(value = "PAYMENT_TYPE")
    private String paymentType;

    /**
     * The mode codes are text, so "2" (monthly) goes with paymentMonths and "1" (one-off) with
     * dueMonth as strings, not numbers.
     */
    @ApiModelProperty(value = "发放方式（1：一次性发放，2：按月发放；3：无发放）")
    @TableField(value = "PAYMENT_MODE")
    private String paymentMode;

    /**
     * All months sit in one string, for example "9,10,11" for three months, so readers split on
     * the comma to get the list.
     */
    @ApiModelProperty(value = "发放月份（按月发放的时候要设置：多个月份的数据用英文逗号拼接）")
    @TableField(value = "PAYMENT_MONTHS")
    private String paymentMonths;

    @ApiModelProperty(value = "应发月份（一次性发放的时候要设置）")
    @TableField(value = "DUE_MONTH")
    private String dueMonth;

    /**
     * Unlike isQuota and isEnable, the two batch-approval flags are Strings and are compared as
     * text.
     */
    @ApiModelProperty(value = "是否需要辅导员批量审核")
    @TableField(value = "TUTOR_BATCH_APPROVE")
    private String tutorBatchApprove;

    @ApiModelProperty(value = "是否需要院系负责人批量审核")
    @TableField(value = "MANAGER_BATCH_APPROVE")
    private String managerBatchApprove;

}
