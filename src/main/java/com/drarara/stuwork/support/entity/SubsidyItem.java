/*
 * Maps the STUWORK_SUBSIDY_ITEM table through MyBatis-Plus, where each row describes one subsidy
 * program. A row holds the program's name, type, funding source and issuing channel, whether and
 * how quotas are allocated, its approval flow, its batch-approval switches and its payment
 * schedule. Every column is a String, the yes/no switches included, so the code that reads and
 * writes them sets their encoding. Tenant fields come from TenantBasicEntity.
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
 * 助学金项目
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUBSIDY_ITEM")
@ApiModel(value = "SubsidyItem对象", description = "助学金项目")
public class SubsidyItem extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 项目名称
	 */
	@ApiModelProperty(value = "项目名称")
	@TableField("ITEM_NAME")
	private String itemName;

	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;

	/**
	 * 是否等级
	 */
	@ApiModelProperty(value = "是否等级")
	@TableField("IS_GRADE")
	private String isGrade;

	/**
	 * 是否名额分配
	 */
	@ApiModelProperty(value = "是否名额分配")
	@TableField("IS_QUOTA_ALLOCATION")
	private String isQuotaAllocation;

	/**
	 * 名额分配方式
	 */
	@ApiModelProperty(value = "名额分配方式")
	@TableField("QUOTA_ALLOCATION_MODE")
	private String quotaAllocationMode;

	/**
	 * 名额分配维度
	 */
	@ApiModelProperty(value = "名额分配维度")
	@TableField("QUOTA_ALLOCATION_DIMENSION")
	private String quotaAllocationDimension;

	/**
	 * 项目类型
	 */
	@ApiModelProperty(value = "项目类型")
	@TableField("ITEM_TYPE")
	private String itemType;

	/**
	 * 设置单位
	 */
	@ApiModelProperty(value = "设置单位")
	@TableField("ISSUE_UNIT")
	private String issueUnit;

	/**
	 * 资金来源
	 */
	@ApiModelProperty(value = "资金来源")
	@TableField("FUND_SOURCE")
	private String fundSource;

	/**
	 * 发放渠道
	 */
	@ApiModelProperty(value = "发放渠道")
	@TableField("ISSUE_CHANNEL")
	private String issueChannel;

	/**
	 * 管理角色
	 */
	@ApiModelProperty(value = "管理角色")
	@TableField("ADMIN_ROLE_ID")
	private String adminRoleId;

	/**
	 * The approval flow type is stored as text, and nothing at this layer checks its value.
	 */
	@ApiModelProperty(value = "流程类型")
	@TableField("FLOW_TYPE")
	private String flowType;

	/**
	 * The form id is kept as a String, unlike the Long IDs in the other subsidy entities, so it is
	 * not string-serialized for JSON.
	 */
	@ApiModelProperty(value = "流程表单id")
	@TableField("FLOW_FORM_ID")
	private String flowFormId;

	/**
	 * The counselor and department-administrator batch-approval switches are separate columns, so
	 * each role can be turned on independently.
	 */
	@ApiModelProperty(value = "辅导员是否批量审核")
	@TableField("TUTOR_BATCH_APPROVE")
	private String tutorBatchApprove;

	@ApiModelProperty(value = "院系管理员是否批量审核")
	@TableField("MANAGER_BATCH_APPROVE")
	private String managerBatchApprove;

	/**
	 * This switch controls whether quotas are allocated by department amount, and like the other
	 * flags it is held as text rather than a boolean.
	 */
	@ApiModelProperty(value = "是否按院系金额分配名额")
	@TableField("IS_QUOTA_BY_DEPT_AMOUNT")
	private String isQuotaByDeptAmount;

	/**
	 * The payment mode, payment months and due month that follow are free text, and this entity
	 * enforces no month format or range.
	 */
	@ApiModelProperty(value = "发放方式")
	@TableField("PAYMENT_MODE")
	private String paymentMode;

	@ApiModelProperty(value = "发放月份")
	@TableField("PAYMENT_MONTHS")
	private String paymentMonths;

	@ApiModelProperty(value = "应发月份")
	@TableField("DUE_MONTH")
	private String dueMonth;

}
