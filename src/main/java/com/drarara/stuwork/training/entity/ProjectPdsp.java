/*
 * Maps one row of table STUWORK_ST_PROJECT_PDSP, a project's closing record, to a MyBatis-Plus
 * entity that also carries the columns inherited from TenantBasicEntity. Each attached document is
 * held as two string columns: one for its value and one ending in NAME for its display name. The
 * approval status, flow id, form number and application id sit beside them. Lombok generates the
 * accessors, so the class holds no logic of its own.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Equality and hash code also compare the inherited fields because callSuper is true, so two
 * records with equal own columns but different base fields are not equal. projectId is written to
 * JSON as a string so that a 64-bit Long keeps its precision in JavaScript clients, and a null
 * projectId is written by BaseDataNullJsonSerializer instead.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_PDSP")
@ApiModel(value = "ProjectPdsp对象", description = "项目结项")
public class ProjectPdsp   extends TenantBasicEntity {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 项目id
     */
    @ApiModelProperty("项目id")
    @TableField("PROJECT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long projectId;

    /**
     * 审批状态（flow_approval_status）
     */
    @ApiModelProperty("审批状态（flow_approval_status）")
    @TableField("APPROVAL_STATUS")
    private String approvalStatus;
    /**
     * 研究成果复印件
     */
    @ApiModelProperty("研究成果复印件")
    @TableField("PRINCIPAL_RESULTS")
    private String principalResults;
    /**
     * 研究成果复印件名称
     */
    @ApiModelProperty("研究成果复印件名称")
    @TableField("PRINCIPAL_RESULTS_NAME")
    private String principalResultsName;
    /**
     * 研究项目工作总结
     */
    @ApiModelProperty("研究项目工作总结")
    @TableField("WORK_SUMMARY")
    private String workSummary;
    /**
     * 研究项目工作总结名称
     */
    @ApiModelProperty("研究项目工作总结名称")
    @TableField("WORK_SUMMARY_NAME")
    private String workSummaryName;
    /**
     * 项目结项审批书
     */
    @ApiModelProperty("项目结项审批书")
    @TableField("POST_PROJECT_APPROVAL")
    private String postProjectApproval;
    /**
     * 项目结项审批书名称
     */
    @ApiModelProperty("项目结项审批书名称")
    @TableField("POST_PROJECT_APPROVAL_NAME")
    private String postProjectApprovalName;
    /**
     * 申请评审书
     */
    @ApiModelProperty("申请评审书")
    @TableField("APPLY_REVIEW")
    private String applyReview;
    /**
     * 申请评审书名称
     */
    @ApiModelProperty("申请评审书名称")
    @TableField("APPLY_REVIEW_NAME")
    private String applyReviewName;
    /**
     * 专家意见表1
     */
    @ApiModelProperty("专家意见表1")
    @TableField("EXPERT_OPINION1")
    private String expertOpinion1;
    /**
     * 专家意见表1名称
     */
    @ApiModelProperty("专家意见表1名称")
    @TableField("EXPERT_OPINION1_NAME")
    private String expertOpinion1Name;
    /**
     * 专家意见表2
     */
    @ApiModelProperty("专家意见表2")
    @TableField("EXPERT_OPINION2")
    private String expertOpinion2;
    /**
     * 专家意见表2名称
     */
    @ApiModelProperty("专家意见表2名称")
    @TableField("EXPERT_OPINION2_NAME")
    private String expertOpinion2Name;
    /**
     * 流程id
     */
    @ApiModelProperty("流程id")
    @TableField("FLOW_ID")
    private String flowId;
    /**
     * 表单编号
     */
    @ApiModelProperty("表单编号")
    @TableField("FFID")
    private String ffid;
    /**
     * 应用ID
     */
    @ApiModelProperty("应用ID")
    @TableField("FID")
    private String fid;

}
