/*
 * Maps one row of table STUWORK_ST_PROJECT_REGISTER to a MyBatis-Plus entity that records a
 * project's application, approval and completion details, with tenant and base columns inherited
 * from TenantBasicEntity. Lombok @Data generates the accessors, and equals/hashCode also compare
 * the superclass fields. Each date field is parsed from request parameters and read from and
 * written to JSON as day-only yyyy-MM-dd text, and the Long principalId is written to JSON as a
 * string.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 项目立项登记实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_REGISTER")
@ApiModel(value = "ProjectRegister对象", description = "项目立项登记")
public class ProjectRegister extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the id as a JSON string, because JavaScript clients lose precision
	 * on integers above 2^53; a null id goes to BaseDataNullJsonSerializer instead of this
	 * serializer.
	 */
	@ApiModelProperty(value = "项目负责人id")
	@JsonSerialize(
            using = ToStringSerializer.class,
            nullsUsing = BaseDataNullJsonSerializer.class
    )
    @TableField("PRINCIPAL_ID")
    private Long principalId;

	/**
	 * Holds a code from the flow_approval_status dictionary named in the description, kept as
	 * plain text, so this class does not check that the value is valid.
	 */
	@ApiModelProperty(value = "审批状态（flow_approval_status）")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	@ApiModelProperty(value = "登记年份")
	@TableField("REGISTER_YEAR")
	private String registerYear;

	/**
	 * Like approvalStatus, this is an unchecked code, here from training_project_status.
	 */
	@ApiModelProperty(value = "项目状态（training_project_status）")
	@TableField("PROJECT_STATUS")
	private String projectStatus;

	@ApiModelProperty(value = "项目编号")
	@TableField("PROJECT_NUMBER")
	private String projectNumber;

	@ApiModelProperty(value = "项目名称")
	@TableField("PROJECT_NAME")
	private String projectName;

	@ApiModelProperty(value = "项目类别")
	@TableField("PROJECT_CATEGORY")
	private String projectCategory;

	@ApiModelProperty(value = "研究类型")
	@TableField("RESEARCH_TYPE")
	private String researchType;

	@ApiModelProperty(value = "所在高校")
	@TableField("LOCATION_COLLEGE")
	private String locationCollege;

	@ApiModelProperty(value = "预期成果")
	@TableField("ANTICIPATED_RESULTS")
	private String anticipatedResults;

	@ApiModelProperty(value = "预期完成日期")
	@TableField("FINISH_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date finishDate;

	@ApiModelProperty(value = "成果形式")
	@TableField("RESULTS_FORM")
	private String resultsForm;

	/**
	 * Kept as text, so the entity does no numeric parsing or range check on the amount.
	 */
	@ApiModelProperty(value = "申请经费")
	@TableField("APPLY_EXPENDITURE")
	private String applyExpenditure;

	@ApiModelProperty(value = "本项目研究的理论和实际应用价值，目前国内外研究的现状和趋势")
	@TableField("RESEARCH_THEORY")
	private String researchTheory;

	@ApiModelProperty(value = "本项目的研究目标、研究内容、拟突破的重点和难点")
	@TableField("RESEARCH_TARGET")
	private String researchTarget;

	@ApiModelProperty(value = "项目的研究思路、方法、计划进度、前期研究基础及资料准备情况")
	@TableField("RESEARCH_THOUGHT")
	private String researchThought;

	@ApiModelProperty(value = "研究计划和成果（包括研究计划、阶段成果和最终成果去向等）")
	@TableField("RESEARCH_PLAN")
	private String researchPlan;

	@ApiModelProperty(value = "项目批准号")
	@TableField("PROJECT_APPROVAL_NUMBER")
	private String projectApprovalNumber;

	/**
	 * Uses the same day-only binding and JSON format as finishDate.
	 */
	@ApiModelProperty(value = "立项日期")
	@TableField("PROJECT_APPROVAL_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date projectApprovalTime;

	@ApiModelProperty(value = "结项证书号")
	@TableField("POST_PROJECT_NUMBER")
	private String postProjectNumber;

	@ApiModelProperty(value = "结项日期")
	@TableField("POST_PROJECT_Time")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date postProjectTime;

	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "表单编号")
	@TableField("FFID")
	private String ffid;

	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;

	@ApiModelProperty(value = "选题来源")
	@TableField("TOPIC_SOURCE")
	private String topicSource;

	/**
	 * Follows the same day-only date handling as the other date fields.
	 */
	@ApiModelProperty(value = "申请日期")
	@TableField("APPLY_Time")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date applyTime;
}
