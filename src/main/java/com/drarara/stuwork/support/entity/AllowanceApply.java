/*
 * MyBatis-Plus entity mapped to STUWORK_ALLOWANCE_APPLY, with one row per hardship allowance
 * application. It stores the applicant, the approval status and the workflow instance and form
 * ids. AllowanceApplyDetail rows point back to it through applyId. The applicant ID is written to
 * JSON as a string so large Long values keep their precision.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 困难补助申请 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ALLOWANCE_APPLY")
@ApiModel(value = "AllowanceApply对象", description = "困难补助申请")
public class AllowanceApply extends TenantBasicEntity {
	/**
	 * Fixed at 1 so the serialized form stays compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 申请人ID
	 */
	@ApiModelProperty(value = "申请人id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("APPLICANT_ID")
	private Long applicantId;

	/**
	 * 审核状态
	 */
	@TableField(value = "APPROVAL_STATUS")
	@ApiModelProperty(value = "审核状态")
	private String approvalStatus;

	/**
	 * 流程实例id
	 */
	@TableField(value = "FLOW_ID")
	@ApiModelProperty(value = "流程实例id")
	private String flowId;

	/**
	 * 流程表单id
	 */
	@TableField(value = "FFID")
	@ApiModelProperty(value = "流程表单id")
	private String ffid;

}
