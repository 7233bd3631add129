/*
 * Maps one row of the STUWORK_WORKSTUDY_WAGES_HIS table through MyBatis-Plus. Each row holds a
 * student key, the before and after values of the wage standard, the bonus and the centre
 * deduction, and a tenant id. Each before/after pair is stored as text rather than as a number.
 * Columns from BasicEntity are added to these, and the Long student key is written to JSON as a
 * string.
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

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Lombok generates the accessors. callSuper = true makes equals and hashCode also compare the
 * inherited BasicEntity fields, so two records that differ only in those base fields are not
 * equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_WAGES_HIS")
@ApiModel(value = "WorkstudyWagesHis对象", description = "WorkstudyWagesHis对象")
public class WorkstudyWagesHis extends BasicEntity {
	private static final long serialVersionUID = 1L;


	/**
	 * 学生主键
	 */
	@ApiModelProperty("学生主键")
	@TableField("WORKSTUDENT_ID")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long workstudentId;
	/**
	 * 修改前工资标准
	 */
	@ApiModelProperty("修改前工资标准")
	@TableField("OLD_STUDENT_WAGES")
	private String oldStudentWages;
	/**
	 * 修改后工资标准
	 */
	@ApiModelProperty("修改后工资标准")
	@TableField("NEW_STUDENT_WAGES")
	private String newStudentWages;
	/**
	 * 修改前奖金
	 */
	@ApiModelProperty("修改前奖金")
	@TableField("OLD_BONUS")
	private String oldBonus;
	/**
	 * 修改后奖金
	 */
	@ApiModelProperty("修改后奖金")
	@TableField("NEW_BONUS")
	private String newBonus;
	/**
	 * 修改前中心扣款
	 */
	@ApiModelProperty("修改前中心扣款")
	@TableField("OLD_DEDUCT")
	private String oldDeduct;
	/**
	 * 修改后中心扣款
	 */
	@ApiModelProperty("修改后中心扣款")
	@TableField("NEW_DEDUCT")
	private String newDeduct;
	/**
	 * 租户ID
	 */
	@ApiModelProperty("租户ID")
	@TableField("TENANT_ID")
	private String tenantId;

}
