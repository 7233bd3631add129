/*
 * Maps one row of table STUWORK_ENLIST_COMPEN onto a MyBatis-Plus entity that also serves as the
 * JSON shape of Swagger-documented APIs. Each field binds to its column through an explicit
 * @TableField name, so renaming a Java field keeps the mapping while changing the string breaks
 * it. @EqualsAndHashCode(callSuper = true) makes equality include fields inherited from
 * TenantBasicEntity. Amounts are BigDecimal, avoiding binary floating-point rounding.
 * enlistStudentId is written to JSON as a string, so ids above 2^53 keep every digit in JavaScript
 * clients.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ENLIST_COMPEN")
@ApiModel(value = "EnlistCompen对象", description = "入伍补偿/代偿")
public class EnlistCompen extends TenantBasicEntity {

	/**
	 * A fixed version number lets Java serialization keep accepting stored or sent instances after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 入伍学生管理id
	 */
	@ApiModelProperty(value = "入伍学生管理id")
	@TableField("ENLIST_STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long enlistStudentId;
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
	 * 联系方式
	 */
	@ApiModelProperty(value = "联系方式")
	@TableField("PHONE")
	private String phone;
	/**
	 * 父母联系方式
	 */
	@ApiModelProperty(value = "父母联系方式")
	@TableField("PARENT_PHONE")
	private String parentPhone;
	/**
	 * 补偿方式
	 */
	@ApiModelProperty(value = "补偿方式")
	@TableField("COMPEN_WAY")
	private String compenWay;
	/**
	 * 申请贷款类型
	 */
	@ApiModelProperty(value = "申请贷款类型")
	@TableField("LOAN_TYPE")
	private String loanType;
	/**
	 * 应缴学费
	 */
	@ApiModelProperty(value = "应缴学费")
	@TableField("PAYABLE_TUITION")
	private BigDecimal payableTuition;
	/**
	 * 实缴学费
	 */
	@ApiModelProperty(value = "实缴学费")
	@TableField("PAID_IN_TUITION")
	private BigDecimal paidInTuition;
	/**
	 * 贷款本金
	 */
	@ApiModelProperty(value = "贷款本金")
	@TableField("LOAN_AMOUNT")
	private BigDecimal loanAmount;
	/**
	 * 贷款利息
	 */
	@ApiModelProperty(value = "贷款利息")
	@TableField("LOAN_INTEREST")
	private BigDecimal loanInterest;
	/**
	 * 贷款银行名称
	 */
	@ApiModelProperty(value = "贷款银行名称")
	@TableField("LOAN_BANK_NAME")
	private String loanBankName;
	/**
	 * 还款账户账号
	 */
	@ApiModelProperty(value = "还款账户账号")
	@TableField("REPAYMENT_ACCOUNT_NO")
	private String repaymentAccountNo;
	/**
	 * 还款账户户名
	 */
	@ApiModelProperty(value = "还款账户户名")
	@TableField("REPAYMENT_ACCOUNT_NAME")
	private String repaymentAccountName;
	/**
	 * 还款账户开户行地址
	 */
	@ApiModelProperty(value = "还款账户开户行地址")
	@TableField("REPAYMENT_BANK_ADDRESS")
	private String repaymentBankAddress;
	/**
	 * 学生开户银行账号
	 */
	@ApiModelProperty(value = "学生开户银行账号")
	@TableField("BANK_NO")
	private String bankNo;
	/**
	 * 学生开户银行名称
	 */
	@ApiModelProperty(value = "学生开户银行名称")
	@TableField("BANK_NAME")
	private String bankName;
	/**
	 * 学生开户行地区
	 */
	@ApiModelProperty(value = "学生开户行地区")
	@TableField("BANK_ADDRESS")
	private String bankAddress;
	/**
	 * 学费补偿/代偿金额
	 */
	@ApiModelProperty(value = "学费补偿/代偿金额")
	@TableField("TUITION_COMPEN_AMOUNT")
	private BigDecimal tuitionCompenAmount;
	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField("ATTACHMENT")
	private String attachment;

	/**
	 * Unlike the Long enlistStudentId, these workflow references are plain strings, so they reach
	 * JSON unchanged with no ToStringSerializer or custom null serializer.
	 */
	@ApiModelProperty(value = "流程实例id")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;

	@ApiModelProperty(value = "流程id")
	@TableField("FID")
	private String fid;

	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	/**
	 * Held as free text, since nothing in this entity limits which status values may be stored.
	 */
	@ApiModelProperty(value = "审批状态")
	@TableField("APPROVE_STATUS")
	private String approveStatus;

	/**
	 * BANK_USER_NAME is a separate column from repaymentAccountName, so the two names can differ
	 * and must each be set.
	 */
	@ApiModelProperty(value = "开户人")
	@TableField("BANK_USER_NAME")
	private String bankUserName;
}
