/*
 * Maps one row of the STUWORK_ALLOWANCE_ITEM table to an object through MyBatis-Plus, with each
 * field bound to its column by @TableField. Lombok @Data generates the accessors, and callSuper =
 * true makes equals and hashCode include the fields inherited from TenantBasicEntity as well as
 * those declared here. The Swagger annotations only describe the fields for the API documentation.
 * Yes/no settings such as isQuotaAllocation, isGrade and the two batch-approval flags are held as
 * strings, not booleans. The amount, maxAmount and minAmount fields are Integer, so each can be
 * null when its column is empty.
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
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ALLOWANCE_ITEM")
@ApiModel(value = "AllowanceItem对象", description = "困难补助项目")
public class AllowanceItem extends TenantBasicEntity {

	/**
	 * Java serialization compares this value when reading objects back. Keeping it fixed at 1
	 * means that adding or removing fields does not by itself make older serialized objects
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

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
	/**
	 * 是否需要辅导员批量审核
	 */
	@ApiModelProperty(value = "是否需要辅导员批量审核")
	@TableField(value = "TUTOR_BATCH_APPROVE")
	private String tutorBatchApprove;
	/**
	 * 是否需要院系负责人批量审核
	 */
	@ApiModelProperty(value = "是否需要院系负责人批量审核")
	@TableField(value = "MANAGER_BATCH_APPROVE")
	private String managerBatchApprove;
	/**
	 * 发放渠道（对应系统字典：grant_channel
	 */
	@ApiModelProperty(value = "发放渠道（对应系统字典：grant_channel")
	@TableField(value = "PAYMENT_TYPE")
	private String paymentType;
	/**
	 * 发放方式（1：一次性发放，2：按月发放，3：无发放，对应系统字典：grant_mode）
	 */
	@ApiModelProperty(value = "发放方式（1：一次性发放，2：按月发放，3：无发放，对应系统字典：grant_mode）")
	@TableField(value = "PAYMENT_MODE")
	private String paymentMode;
	/**
	 * 发放月份（按月发放的时候要设置：多个月份的数据用英文逗号拼接）
	 */
	@ApiModelProperty(value = "发放月份（按月发放的时候要设置：多个月份的数据用英文逗号拼接）")
	@TableField(value = "PAYMENT_MONTHS")
	private String paymentMonths;
	/**
	 * 流程表单id
	 */
	@ApiModelProperty(value = "流程表单id")
	@TableField(value = "FLOW_FORM_ID")
	private String flowFormId;

}
