/*
 * Keeps one review of a work-study wage record in STUWORK_WORKSTUDY_WAGES_CHECK: the wage record
 * id, the status and opinion given, and the reviewer's account and name stored as text.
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
 * 薪酬审核记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_WAGES_CHECK")
@ApiModel(value = "WorkstudyWagesCheck对象", description = "薪酬审核记录")
public class WorkstudyWagesCheck extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Several review rows may point at one wagesId; this class does not make it unique.
	 */
	@ApiModelProperty(value = "薪酬记录ID")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("WAGES_ID")
	private Long wagesId;

	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVE_STATUS")
	private String approveStatus;

	@ApiModelProperty(value = "审核意见")
	@TableField("APPROVE_OPINION")
	private String approveOpinion;

	/**
	 * Account and name are both stored, so a row shows its reviewer without a user lookup.
	 */
	@ApiModelProperty(value = "审核人账号")
	@TableField("APPROVE_ACCOUNT")
	private String approveAccount;

	@ApiModelProperty(value = "审核人姓名")
	@TableField("APPROVE_USER_NAME")
	private String approveUserName;
}
