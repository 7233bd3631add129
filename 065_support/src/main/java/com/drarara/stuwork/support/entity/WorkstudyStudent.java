/*
 * Maps one student's placement on a work-study post to table STUWORK_WORKSTUDY_STUDENT through
 * MyBatis-Plus, with each field bound to its column by @TableField and shared columns inherited
 * from BasicEntity. Lombok @Data generates the accessors, and @EqualsAndHashCode(callSuper = true)
 * makes equality and hash codes include the inherited fields as well. studentId and postId are
 * Long values written to JSON as strings by ToStringSerializer, so JavaScript clients do not lose
 * precision on ids above 2^53. Most other attributes, such as on-post state, approval status,
 * interview flag and wages, are plain Strings, so this class puts no limit on their values. The
 * Swagger annotations only feed the API documentation.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 上岗学生 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_STUDENT")
@ApiModel(value = "WorkstudyStudent对象", description = "上岗学生")
public class WorkstudyStudent extends BasicEntity {

	/**
	 * Fixed version stamp that Java serialization compares on reading, so changing it makes
	 * instances serialized under the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;
	/**
	 * 岗位id
	 */
	@ApiModelProperty(value = "岗位id")
	@TableField("POST_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long postId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 开户行
	 */
	@ApiModelProperty(value = "开户行")
	@TableField("BANK_NAME")
	private String bankName;
	/**
	 * 银行卡号
	 */
	@ApiModelProperty(value = "银行卡号")
	@TableField("BANK_NO")
	private String bankNo;
	/**
	 * 校内住址
	 */
	@ApiModelProperty(value = "校内住址")
	@TableField("SCHOOL_ADDRESS")
	private String schoolAddress;
	/**
	 * 贫困信息
	 */
	@ApiModelProperty(value = "贫困信息")
	@TableField("POOR_LEVEL")
	private String poorLevel;
	/**
	 * 家庭年收入
	 */
	@ApiModelProperty(value = "家庭年收入")
	@TableField("ALNNUAL_INCOME")
	private String alnnualIncome;
	/**
	 * 个人技能
	 */
	@ApiModelProperty(value = "个人技能")
	@TableField("STUDENT_SKILL")
	private String studentSkill;
	/**
	 * 申请说明
	 */
	@ApiModelProperty(value = "申请说明")
	@TableField("APPLY_EXPLAIN")
	private String applyExplain;
	/**
	 * 是否在岗
	 */
	@ApiModelProperty(value = "是否在岗")
	@TableField("STUDENT_STATE")
	private String studentState;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 离岗时间
	 */
	@ApiModelProperty(value = "离岗时间")
	@TableField("LEAVE_TIME")
	private Date leaveTime;
	/**
	 * 离岗原因
	 */
	@ApiModelProperty(value = "离岗原因")
	@TableField("LEAVE_REASON")
	private String leaveReason;
	/**
	 * 流程ID
	 */
	@ApiModelProperty(value = "流程ID")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 是否面试
	 */
	@ApiModelProperty(value = "是否面试")
	@TableField("IS_INTERVIEW")
	private String isInterview;
	/**
	 * 在职工资
	 */
	@ApiModelProperty(value = "在职工资")
	@TableField("STUDENT_WAGES")
	private String studentWages;
	/**
	 * 流程ID
	 */
	@ApiModelProperty(value = "流程ID")
	@TableField("FFID")
	private String ffid;

}
