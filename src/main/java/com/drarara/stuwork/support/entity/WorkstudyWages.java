/*
 * Maps one row of table STUWORK_WORKSTUDY_WAGES to a MyBatis-Plus entity holding one student's
 * monthly pay figures, hours, school year and approval status. Lombok generates the accessors, and
 * equals/hashCode include the BasicEntity fields. The wage month is bound from request parameters
 * and JSON as a full yyyy-MM-dd date. The student id is written to JSON as a string so large Long
 * values keep full precision in JavaScript clients. Every amount is a nullable Double, so a
 * missing value arrives as null rather than zero.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 实体类
 *
 */
@Data
@TableName("STUWORK_WORKSTUDY_WAGES")
@ApiModel(value = "WorkstudyWages对象", description = "学生薪酬管理")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyWages extends BasicEntity {

	/**
	 * Declared explicitly so that, if this class is serialized, the UID stays the same when fields
	 * change instead of being computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 薪酬发放月份
	 */
	@ApiModelProperty(value = "薪酬发放月份")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("WAGES_MONTHS")
	private LocalDate wagesMonths;
	/**
	 * 上岗学生ID
	 */
	@ApiModelProperty(value = "上岗学生ID")
	@JsonSerialize(using= ToStringSerializer.class)
	@TableField("WORKSTUDENT_ID")
	private Long workstudentId;
	/**
	 * 应发
	 */
	@ApiModelProperty(value = "应发")
	@TableField("GROSS_PAY")
	private Double grossPay;
	/**
	 * 用人单位扣款
	 */
	@ApiModelProperty(value = "用人单位扣款")
	@TableField("DEDUCT_WAGES_DEPT")
	private Double deductWagesDept;
	/**
	 * 中心扣款
	 */
	@ApiModelProperty(value = "中心扣款")
	@TableField("DEDUCT_WAGES")
	private Double deductWages;
	/**
	 * 奖金
	 */
	@ApiModelProperty(value = "奖金")
	@TableField("BONUS_WAGES")
	private Double bonusWages;
	/**
	 * 实发
	 */
	@ApiModelProperty(value = "实发")
	@TableField("NET_PAYMENT")
	private Double netPayment;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 总工时
	 */
	@ApiModelProperty(value = "总工时")
	@TableField("WORK_HOURS")
	private Double workHours;
	/**
	 * 是否上传
	 */
	@ApiModelProperty(value = "是否上传")
	@TableField("IS_UPLOAD")
	private String isUpload;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVE_STATUS")
	private String approveStatus;
	/**
	 * 审核意见
	 */
	@ApiModelProperty(value = "审核意见")
	@TableField("APPROVE_OPINION")
	private String approveOpinion;


}
