/*
 * Maps one row of the STUWORK_PROJECT_INFO table to an object through MyBatis-Plus, with each
 * field bound to its column by @TableField. Lombok's @Data generates the getters, setters and
 * toString, and @EqualsAndHashCode(callSuper = true) makes equality also compare the fields
 * inherited from BasicEntity. The Swagger annotations only describe the fields in the generated
 * API documentation.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * ProjectInfo实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_PROJECT_INFO")
@ApiModel(value = "ProjectInfo对象", description = "项目信息")
public class ProjectInfo extends BasicEntity {

	/**
	 * A fixed serialVersionUID keeps the serialized form compatible when fields are added, because
	 * the superclass chain makes this class Serializable.
	 */
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "负责人姓名")
	@TableField("POLITICAL_NAME")
	private String politicalName;
	@ApiModelProperty(value = "项目名称")
	@TableField("PROJECT_NAME")
	private String projectName;
	@ApiModelProperty(value = "项目类别")
	@TableField("PROJECT_TYPE")
	private String projectType;
	@ApiModelProperty(value = "研究类型")
	@TableField("RESEARCH_TYPE")
	private String researchType;
	@ApiModelProperty(value = "所在高校")
	@TableField("POLITICAL_COLLEGE")
	private String politicalCollege;
	@ApiModelProperty(value = "职务")
	@TableField("POLITICAL_POSITION")
	private String politicalPosition;
	@ApiModelProperty(value = "职称")
	@TableField("POLITICAL_TITLE")
	private String politicalTitle;
	@ApiModelProperty(value = "手机号")
	@TableField("POLITICAL_PHONE")
	private String politicalPhone;
	@ApiModelProperty(value = "邮箱")
	@TableField("POLITICAL_EMAIL")
	private String politicalEmail;
	@ApiModelProperty(value = "微信号")
	@TableField("POLITICAL_WECHAT")
	private String politicalWechat;
	@ApiModelProperty(value = "预期成果")
	@TableField("EXPECTATION_OUTCOME")
	private String expectationOutcome;
	@ApiModelProperty(value = "成果形式")
	@TableField("OUTCOME_TYPE")
	private String outcomeType;
	/**
	 * Both annotations use the yyyy-MM-dd pattern, so form or query parameters and JSON bodies
	 * read and write this value as a calendar date.
	 */
	@ApiModelProperty(value = "预计完成日期")
	@TableField("EXPECTATION_TIME")
	@DateTimeFormat(
		pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
		pattern = "yyyy-MM-dd"
	)
	private LocalDateTime expectationTime;
	/**
	 * Funds are stored as free text rather than a number, so no numeric format or range is
	 * enforced here.
	 */
	@ApiModelProperty(value = "申请经费")
	@TableField("PROPOSAL_FUNDS")
	private String proposalFunds;
	@ApiModelProperty(value = "应用价值")
	@TableField("APPLY_COST")
	private String applyCost;
	@ApiModelProperty(value = "研究目标")
	@TableField("RESEARCH_TARGET")
	private String researchTarget;
	@ApiModelProperty(value = "研究思路")
	@TableField("RESEARCH_IDEA")
	private String researchIdea;
	@ApiModelProperty(value = "计划成果")
	@TableField("PLAN_OUTCOME")
	private String planOutcome;
	@ApiModelProperty(value = "项目批准号")
	@TableField("PROJECT_GRANT_NO")
	private String projectGrantNo;
	/**
	 * The flow id and the approval status sit side by side, but nothing in this class links or
	 * checks them.
	 */
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;
	@ApiModelProperty(value = "流程状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	@ApiModelProperty(value = "ffid")
	@TableField("FFID")
	private String ffid;
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * Lombok builds the accessor names from this field's name as written, giving getTeacherNO and
	 * setTeacherNO.
	 */
	@ApiModelProperty(value = "教职工号")
	@TableField("TEACHER_NO")
	private String teacherNO;
	/**
	 * The string "0" marks a project that has not started and "1" one that has; this class does
	 * not check for any other value.
	 */
	@ApiModelProperty(value = "是否立项 0-未立项；1已立项")
	@TableField("IS_START")
	private String isStart;
	@ApiModelProperty(value = "项目登记年度")
	@TableField("START_YEAR")
	private String startYear;
}
