/*
 * Maps each row of STUWORK_EVAL_EXTRA_APPLY to a MyBatis-Plus entity. Each row is a student's
 * application for extra points in one school year and term. It holds the student's remark,
 * approval status and approval remark, a form number and a workflow id. Tenant and common audit
 * columns come from TenantBasicEntity. Lombok builds the accessors, and its equals/hashCode also
 * compares the superclass fields.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生附加分申请 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_EXTRA_APPLY")
@ApiModel(value = "StuExtra对象", description = "综合测评-学生附加分申请")
public class StuExtra extends TenantBasicEntity {

	/**
	 * Fixed at 1, so serialized instances stay readable after recompiling, as long as field
	 * changes remain serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	private Long studentId;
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
	 * 申请说明
	 */
	@ApiModelProperty(value = "申请说明")
	@TableField("REMARK")
	private String remark;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 表单编号
	 */
	@ApiModelProperty(value = "表单编号")
	@TableField("FFID")
	private String ffid;
	/**
	 * 审批说明
	 */
	@ApiModelProperty(value = "审批说明")
	@TableField("APPROVAL_REMARK")
	private String approvalRemark;
	/**
	 * 流程id
	 */
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;
}
