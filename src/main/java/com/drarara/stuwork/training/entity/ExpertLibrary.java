/*
 * Tenant-scoped MyBatis-Plus entity for one person in the trainee/expert library, holding
 * identity, contact, work and title details. Every field names its upper-case column explicitly,
 * so renaming a Java field leaves the column mapping intact. identityType tells trainees apart
 * from experts.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学员/专家库 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_EXPERT_LIBRARY")
@ApiModel(value = "ExpertLibrary对象", description = "学员/专家库")
public class ExpertLibrary extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "姓名")
	@TableField("NAME")
	private String name;

	@ApiModelProperty(value = "性别")
	@TableField("SEX")
	private String sex;

	@ApiModelProperty(value = "身份证号")
	@TableField("ID_CARD")
	private String idCard;

	/**
	 * Birthday and work start date use the year-month-day pattern for both request parameters and
	 * JSON, so no time of day is carried.
	 */
	@ApiModelProperty(value = "出生日期")
	@TableField("BIRTHDAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	@ApiModelProperty(value = "政治面貌")
	@TableField("POLITICS_CODE")
	private String politicsCode;

	@ApiModelProperty(value = "手机号")
	@TableField("PHONE_NUMBER")
	private String phoneNumber;

	@ApiModelProperty(value = "邮箱")
	@TableField("EMAIL")
	private String email;

	@ApiModelProperty(value = "邮寄地址")
	@TableField("MAILING_ADDRESS")
	private String mailingAddress;

	/**
	 * The postal code is kept as a String so that leading zeros survive.
	 */
	@ApiModelProperty(value = "邮政编码")
	@TableField("POSTAL_CODE")
	private String postalCode;

	@ApiModelProperty(value = "参加工作日期")
	@TableField("WORK_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date workDate;

	@ApiModelProperty(value = "工作单位")
	@TableField("WORK_UNIT")
	private String workUnit;

	@ApiModelProperty(value = "职务")
	@TableField("DUTY")
	private String duty;

	@ApiModelProperty(value = "职称")
	@TableField("TECHNICAL")
	private String technical;

	/**
	 * Stored as a string code: according to its description, 1 marks a trainee and 2 an expert,
	 * and nothing in this class restricts other values.
	 */
	@ApiModelProperty(value = "身份类型（1、学员；2、专家）")
	@TableField("IDENTITY_TYPE")
	private String identityType;

}
