/*
 * Training subject declared by an applicant and stored per tenant in STUWORK_ST_TRAIN_SUBJECT. It
 * holds the school year, the subject title, the class headcount and an introduction. It also holds
 * the review outcome: isPass keeps a code from the YES_NO dictionary as a String, and
 * approveRemark keeps the reviewer's comment. applicantId is written to JSON as a string through
 * ToStringSerializer, while peopleNumber, also a Long, has no such annotation and is written as a
 * plain number. Lombok @Data generates the accessors, and equality includes the inherited
 * TenantBasicEntity fields.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 研修中心-专题负责人培训专题 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_TRAIN_SUBJECT")
@ApiModel(value = "TrainSubject对象", description = "研修中心-专题负责人培训专题")
public class TrainSubject extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学年
	 */
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	 * 培训专题
	 */
		@ApiModelProperty(value = "培训专题")
		@TableField("TRAINING_SUBJECT")
		private String trainingSubject;
	/**
	 * 培训班人数
	 */
		@ApiModelProperty(value = "培训班人数")
		@TableField("PEOPLE_NUMBER")
		private Long peopleNumber;
	/**
	 * 专题介绍
	 */
		@ApiModelProperty(value = "专题介绍")
		@TableField("SUBJECT_INTRODUCE")
		private String subjectIntroduce;
	/**
	 * 是否通过(字典YES_NO)
	 */
		@ApiModelProperty(value = "是否通过(字典YES_NO)")
		@TableField("IS_PASS")
		private String isPass;
	/**
	 * 审核意见
	 */
		@ApiModelProperty(value = "审核意见")
		@TableField("APPROVE_REMARK")
		private String approveRemark;
	/**
	 * 申报者ID
	 */
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "申报者ID")
		@TableField("APPLICANT_ID")
		private Long applicantId;
	/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
