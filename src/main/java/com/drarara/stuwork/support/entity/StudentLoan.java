/*
 * Maps one row of table STUWORK_STUDENT_LOAN through MyBatis-Plus, binding each field to its
 * column with @TableField and inheriting the tenant and base columns from TenantBasicEntity.
 * Lombok generates the accessors, and equals/hashCode include the inherited fields, so two loans
 * with equal local fields but different base fields are not equal. Jackson writes studentId as a
 * string, which keeps 64-bit ids exact in JavaScript clients. planRepaymentDay is parsed and
 * written as yyyy-MM-dd in both request binding and JSON, so its output carries only the date.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 助学贷款 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_STUDENT_LOAN")
@ApiModel(value = "StudentLoan对象", description = "助学贷款")
public class StudentLoan extends TenantBasicEntity {

	/**
	 * Fixed at 1 so serialized instances stay readable across recompiles. Change it only when a
	 * field change makes old serialized forms incompatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * 贷款类型
	 */
	@ApiModelProperty("贷款类型")
	@TableField("LOAN_TYPE")
	private String loanType;

	/**
	 * 签约年度
	 */
	@ApiModelProperty("签约年度")
	@TableField("SIGN_YEAR")
	private String signYear;

	/**
	 * 合同编号
	 */
	@ApiModelProperty("合同编号")
	@TableField("CONTRACT_NUMBER")
	private String contractNumber;

	/**
	 * 合同金额
	 */
	@ApiModelProperty("合同金额")
	@TableField("CONTRACT_AMOUNT")
	private BigDecimal contractAmount;

	/**
	 * 计划进入还款期时间
	 */
	@ApiModelProperty("计划进入还款期时间")
	@TableField("PLAN_REPAYMENT_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date planRepaymentDay;

	/**
	 * 是否签订还款/贴息协议
	 */
	@ApiModelProperty("是否签订还款/贴息协议")
	@TableField("IS_AGREEMENT")
	private String isAgreement;

	/**
	 * 协议类型
	 */
	@ApiModelProperty("协议类型")
	@TableField("AGREEMENT_TYPE")
	private String agreementType;

	/**
	 * 备注
	 */
	@ApiModelProperty("备注")
	@TableField("REMARK")
	private String remark;

	/**
	 * 省资助中心
	 */
	@ApiModelProperty("省资助中心")
	@TableField("PROVINCE_FUNDING_CENTER")
	private String provinceFundingCenter;

	/**
	 * 县资助中心
	 */
	@ApiModelProperty("县资助中心")
	@TableField("COUNTY_FUNDING_CENTER")
	private String countyFundingCenter;

}
