/*
 * Maps one row of the STUWORK_SP_SOCIAL_APPLY_DETAIL table to a MyBatis-Plus entity: a student's
 * application for a social support item in a given school year and term. Lombok generates its
 * accessors, and its equals and hashCode also compare the tenant base class fields. Each field
 * names its column explicitly through @TableField, so renaming a field does not change the column
 * it reads or writes. Jackson's ToStringSerializer writes the Long identifiers, and flowId, to
 * JSON as strings, so an id such as 1234567890123456789 reaches JavaScript clients with all its
 * digits. Null values in those fields go through NumNullJsonSerializer instead. The amount is a
 * BigDecimal so decimal values stay exact.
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

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * SocialApplyDetail 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SP_SOCIAL_APPLY_DETAIL")
@ApiModel(value = "SocialApplyDetail对象", description = "社会资助明细")
public class SocialApplyDetail extends TenantBasicEntity {


	/**
	 * Fixed serialization version; altering it makes instances serialized earlier fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "学生ID")
		@TableField(value = "STUDENT_ID")
		private Long studentId;
	/**
	* 资助项目ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "资助项目ID")
		@TableField(value = "ITEM_ID")
		private Long itemId;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField(value = "SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 学期
	*/
		@ApiModelProperty(value = "学期")
		@TableField(value = "SCHOOL_TERM")
		private String schoolTerm;
	/**
	* 流程实例ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "流程实例ID")
		@TableField(value = "FLOW_ID")
		private String flowId;
	/**
	* 审核状态
	*/
		@ApiModelProperty(value = "审核状态")
		@TableField(value = "APPROVAL_STATUS")
		private String approvalStatus;
	/**
	* 资助等级
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "资助等级")
		@TableField(value = "SUPPORT_GRADE_ID")
		private Long supportGradeId;
	/**
	* 资助金额
	*/
		@ApiModelProperty(value = "资助金额")
		@TableField(value = "SUPPORT_AMOUNT")
		private BigDecimal supportAmount;
	/**
	* 申请理由
	*/
		@ApiModelProperty(value = "申请理由")
		@TableField(value = "APPLY_REASON")
		private String applyReason;
	/**
	* 申请附件
	*/
		@ApiModelProperty(value = "申请附件")
		@TableField(value = "APPLY_ANNEX")
		private String applyAnnex;
	/**
	* 流程ID
	*/
		@ApiModelProperty(value = "流程ID")
		@TableField(value = "FFID")
		private String FFID;


}
