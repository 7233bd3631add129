/*
 * Maps one row of the STUWORK_PROJECT_ENDING table (a project's closing record) to a MyBatis-Plus
 * entity, each field bound to its column by @TableField. Lombok @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality also compare the fields inherited from
 * BasicEntity. Apart from projectId, every field is a plain String, so status, year and the
 * is-ended flag carry no type or range checks here. projectId is written to JSON as a string by
 * ToStringSerializer, which keeps large 64-bit ids exact in JavaScript clients; a null id goes
 * through NumNullJsonSerializer instead.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * ProjectEnding实体
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_PROJECT_ENDING")
@ApiModel(value = "ProjectEnding对象", description = "项目结项")
public class ProjectEnding extends BasicEntity {
	/**
	 * Fixed serialization version; changing it makes earlier serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 项目id
	 */
	@ApiModelProperty(value = "项目id")
	@TableField("PROJECT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long projectId;

	/**
	 * 研究成果
	 */
	@ApiModelProperty(value = "研究成果")
	@TableField("RESEARCH_OUTCOME")
	private String researchOutcome;

	/**
	 * 工作总结
	 */
	@ApiModelProperty(value = "工作总结")
	@TableField("WORK_SUMMARY")
	private String workSummary;

	/**
	 * 申请评审书
	 */
	@ApiModelProperty(value = "申请评审书")
	@TableField("PROPOSAL_REVIEW")
	private String proposalReview;

	/**
	 * 专家意见1
	 */
	@ApiModelProperty(value = "专家意见1")
	@TableField("EXPERT_COMMENT1")
	private String expertComment1;

	/**
	 * 专家意见2
	 */
	@ApiModelProperty(value = "专家意见2")
	@TableField("EXPERT_COMMENT2")
	private String expertComment2;

	/**
	 * 流程id
	 */
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;

	/**
	 * ffid
	 */
	@ApiModelProperty(value = "ffid")
	@TableField("FFID")
	private String ffid;

	/**
	 * 流程状态
	 */
	@ApiModelProperty(value = "流程状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 * 结项证书号
	 */
	@ApiModelProperty(value = "结项证书号")
	@TableField("END_CERTIFICATE_NO")
	private String endCertificateNo;

	/**
	 * 结项申报年度
	 */
	@ApiModelProperty(value = "结项申报年度")
	@TableField("END_YEAR")
	private String endYear;

	/**
	 * 项目编号
	 */
	@ApiModelProperty(value = "项目编号")
	@TableField("PROJECT_NO")
	private String projectNo;

	/**
	 * 是否结项
	 */
	@ApiModelProperty(value = "是否结项")
	@TableField("IS_END")
	private String isEnd;


}
