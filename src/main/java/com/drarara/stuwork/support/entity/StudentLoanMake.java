/*
 * Maps one row of STUWORK_STUDENT_LOAN_MAKE, which records an amount paid out for a loan id and a
 * student id in one school year. Jackson writes both ids as strings and passes their nulls to
 * BaseDataNullJsonSerializer. The amount is a BigDecimal, so sums keep exact decimal cents.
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
 * 助学贷款放款记录 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_STUDENT_LOAN_MAKE")
@ApiModel(value = "StudentLoanMake对象", description = "助学贷款放款记录")
public class StudentLoanMake extends TenantBasicEntity {

	/**
	 * Kept at 1 like the other loan entities so serialized forms stay compatible. Raise it only on
	 * an incompatible field change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 贷款id
	 */
	@ApiModelProperty("贷款id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("LOAN_ID")
	private Long loanId;

	/**
	 * 学生id
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * 放款学年
	 */
	@ApiModelProperty("放款学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 放款金额
	 */
	@ApiModelProperty("放款金额")
	@TableField("MAKE_LOAN_AMOUNT")
	private BigDecimal makeLoanAmount;

}
