/*
 * Maps one row of table STUWORK_SP_POOR_APPLY_DETAIL to a Java object through MyBatis-Plus, with
 * each field bound to its column by an explicit @TableField name rather than by name conversion. A
 * row records a student's hardship-subsidy application for an item, school year and term, and
 * links it to a flow instance. It also holds the approval status, the subsidy grade and amount,
 * the amount applied for, and several free-text fields on other support. Lombok's @Data generates
 * the accessors. @EqualsAndHashCode(callSuper = true) makes the fields inherited from BasicEntity
 * part of equals and hashCode, alongside the ones declared here.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * PoorApplyDetail实体类
 * 困难补助申请明细
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_SP_POOR_APPLY_DETAIL")
@ApiModel(value = "PoorApplyDetail对象", description = "困难补助申请明细")
public class PoorApplyDetail extends BasicEntity {

	/**
	 * Keeping serialVersionUID fixed at 1 lets Java serialization read instances written before
	 * fields were added or removed. supportGradeId is written to JSON as a string by
	 * ToStringSerializer, so a 64-bit ID outside JavaScript's exact integer range keeps its digits
	 * in browser clients. supportAmount is a BigDecimal, which holds decimal money exactly, while
	 * applyAmount is a plain String.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	private String studentId;
	/**
	 * 项目ID
	 */
	@ApiModelProperty(value = "项目ID")
	@TableField("ITEM_ID")
	private String itemId;
	/**
	 * 流程实例ID
	 */
	@ApiModelProperty(value = "流程实例ID")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 补助等级ID
	 */
	@ApiModelProperty(value = "补助等级ID")
	@TableField("SUPPORT_GRADE_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long supportGradeId;
	/**
	 * 补助金额
	 */
	@ApiModelProperty(value = "补助金额")
	@TableField("SUPPORT_AMOUNT")
	private BigDecimal supportAmount;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 申请原因
	 */
	@ApiModelProperty(value = "申请原因")
	@TableField("APPLY_REASON")
	private String applyReason;
	/**
	 * 申请附件
	 */
	@TableField("APPLY_ANNEX")
	private String applyAnnex;
	/**
	 * 申请金额
	 */
	@ApiModelProperty(value = "拟申请金额")
	@TableField("APPLY_AMOUNT")
	private String applyAmount;
	/**
	 * 申请类型Code
	 */
	@ApiModelProperty(value = "申请类型Code")
	@TableField("APPLY_TYPE_CODE")
	private String applyTypeCode;
	/**
	 * 资助项目
	 */
	@ApiModelProperty(value = "资助项目")
	@TableField("SOCIAL_SUPPORT")
	private String socialSupport;
	/**
	 * 国家助学贷款
	 */
	@ApiModelProperty(value = "国家助学贷款")
	@TableField("STATE_EDUCATIONAL_LOANS")
	private String stateEducationalLoans;
	/**
	 * 临时困难补助
	 */
	@ApiModelProperty(value = "临时困难补助")
	@TableField("TEMP_POOR_SUPPORT")
	private String tempPoorSupport;
	/**
	 * 其他补助
	 */
	@ApiModelProperty(value = "其他补助")
	@TableField("OTHER_SUPPORT")
	private String otherSupport;
	/**
	 * 个人承诺
	 */
	@ApiModelProperty(value = "个人承诺")
	@TableField("PERSONAL_PROMISE")
	private String personalPromise;
	/**
	 * 勤工助学
	 */
	@ApiModelProperty(value = "勤工助学")
	@TableField("WORK_STUDY")
	private String workStudy;
	/**
	 * 助学金
	 */
	@ApiModelProperty(value = "助学金")
	@TableField("STUDENT_GRANT")
	private String studentGrant;
	/**
	 * 流程表单ID
	 */
	@ApiModelProperty(value = "流程表单ID")
	@TableField("FFLD")
	private String ffld;


}
