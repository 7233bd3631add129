/*
 * Describes one scholarship type as a row of the STUWORK_BONUS_TYPE table, which MyBatis-Plus
 * reads and writes through the explicit column names given in each TableField annotation. The same
 * object is also serialized to JSON and documented for Swagger, so renaming a field changes the
 * JSON key but not the column. Several values hold dictionary codes or 1/0 flags, and the two Long
 * fields point at rows elsewhere.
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
 * Lombok generates the accessors, toString, equals and hashCode, and callSuper makes equals and
 * hashCode also compare the fields inherited from BasicEntity, so two types with equal names but
 * different base fields are not equal. The two Long fields are written to JSON as strings by
 * ToStringSerializer, because JavaScript numbers above 2^53 lose precision; a null goes through
 * NumNullJsonSerializer instead.
 */
@Data
@TableName("STUWORK_BONUS_TYPE")
@ApiModel(value = "BonusType对象", description = "奖学金种类")
@EqualsAndHashCode(callSuper = true)
public class BonusType extends BasicEntity {
	/**
	 * Java serialization checks this value, so changing it makes instances serialized before the
	 * change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 奖学金名称
	 */
	@ApiModelProperty(value = "奖学金名称")
	@TableField("NAME")
	private String name;
	/**
	 * 字典(国家级、省级、校级、院级)，列明加_name，level是数据库关键字
	 */
    @ApiModelProperty(value = "字典(国家级、省级、校级、院级)，列明加_name，level是数据库关键字")
	@TableField("LEVEL_NAME")
	private String levelName;
	/**
	 * 设立单位
	 */
    @ApiModelProperty(value = "设立单位")
	@TableField("UNIT")
	private String unit;
	/**
	 * 资金来源
	 */
    @ApiModelProperty(value = "资金来源")
	@TableField("SOURCE")
	private String source;
	/**
	 * 奖学金描述
	 */
    @ApiModelProperty(value = "奖学金描述")
	@TableField("DESCRIPTION")
	private String description;
	/**
	 * 字典，数值为学生申请，辅导员提名
	 */
    @ApiModelProperty(value = "字典，数值为学生申请，辅导员提名")
	@TableField("EVALUATE_PROCESS")
	private String evaluateProcess;
	/**
	 * 1是，0否。如果需要分配名额，有名额分配规则设置子表
	 */
    @ApiModelProperty(value = "1是，0否。如果需要分配名额，有名额分配规则设置子表")
	@TableField("IS_QUOTA")
	private Integer isQuota;
	/**
	 * 字典，数值为固定金额和学费比例
	 */
    @ApiModelProperty(value = "字典，数值为固定金额和学费比例")
	@TableField("AMOUNT_ALLOCATION_MODE")
	private String amountAllocationMode;
	/**
	 * 关联子表，其中具体的条件限制，整个学工系统会使用统一的一套规则
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "关联子表，其中具体的条件限制，整个学工系统会使用统一的一套规则")
	@TableField("QUALIFICATIONS")
	private Long qualifications;
	/**
	 * 是否启用
	 */
    @ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private Integer isEnable;
	/**
	 * 1是，0分，有子表
	 */
    @ApiModelProperty(value = "1是，0分，有子表")
	@TableField("IS_RANK")
	private Integer isRank;
	/**
	 * 流程表单ID
	 */
    @ApiModelProperty(value = "流程表单ID")
	@TableField("FLOW_FORM_ID")
	private String flowFormId;
	/**
	 * 预留
	 */
    @ApiModelProperty(value = "预留")
	@TableField("PUBLIC_TEMPLATE")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long publicTemplate;
	/**
	 * 预留字段先不用，后期可能会用到标准库的国家奖学金，国家励志奖学金等
	 */
    @ApiModelProperty(value = "预留字段先不用，后期可能会用到标准库的国家奖学金，国家励志奖学金等")
	@TableField("TOP_TYPE")
	private String topType;
	/**
	 * 租户id
	 */
    @ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 备注
	 */
    @ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	 * 管理角色
	 */
    @ApiModelProperty(value = "管理角色")
	@TableField("ADMIN_ROLE_ID")
	private String adminRoleId;
}
