/*
 * Maps one row of STUWORK_ECONOMICS_QUANTIZATION, a student's family economic quantified
 * assessment record, to a Java object through MyBatis-Plus, with each field bound to its column by
 * @TableField. Lombok's @Data generates accessors. Because callSuper is true, equality and hashing
 * also include the fields inherited from BasicEntity. Besides the student, term and batch it
 * belongs to, the record carries scores, approval state and workflow-instance data.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学生家庭经济情况量化测评指标实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ECONOMICS_QUANTIZATION")
@ApiModel(value = "EconomicsQuantization对象", description = "学生家庭经济情况量化测评指标")
public class EconomicsQuantization extends BasicEntity {

	/**
	 * Pins the serialization version so that serialized instances match this class.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Together with the year, term, batch and item columns, this column places the record by
     * student and application round.
     */
    @ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
    private Long studentId;
    @ApiModelProperty(value = "申请学年")
	@TableField(value = "SCHOOL_YEAR")
    private String schoolYear;
    @ApiModelProperty(value = "学期")
	@TableField(value = "SCHOOL_TERM")
    private String schoolTerm;
    @ApiModelProperty(value = "批次ID")
	@TableField(value = "BATCH_ID")
    private Long batchId;
    @ApiModelProperty(value = "项目ID")
	@TableField(value = "ITEM_ID")
    private Long itemId;
    @ApiModelProperty(value = "困难等级")
	@TableField(value = "POVERTY_LEVEL")
    private String povertyLevel;
    /**
     * Both totals are nullable Integer, so a missing score stays distinct from zero.
     */
    @ApiModelProperty(value = "自评总分")
	@TableField(value = "SELF_SCORE")
    private Integer selfScore;
    @ApiModelProperty(value = "民主评议总分")
	@TableField(value = "DEMOCRATIC_SCORE")
    private Integer democraticScore;
    /**
     * Status and opinion values are plain strings; no allowed codes are enforced in this class.
     */
    @ApiModelProperty(value = "审核状态")
	@TableField(value = "APPROVAL_STATUS")
    private String approvalStatus;
    @ApiModelProperty(value = "批量审批状态")
	@TableField(value = "BATCH_APPROVE_STATUS")
    private String batchApproveStatus;
    @ApiModelProperty(value = "批量审批意见")
	@TableField(value = "BATCH_APPROVE_OPINION")
    private String batchApproveOpinion;
    @ApiModelProperty(value = "学院管理员是否通过")
	@TableField(value = "DEPT_MANAGER_PASS")
    private String deptManagerPass;
    /**
     * These columns link the record to a workflow instance and keep its form content as JSON text.
     */
    @ApiModelProperty(value = "流程实例ID")
	@TableField(value = "PROCESS_INSTANCE_ID")
    private String processInstanceId;
    @ApiModelProperty(value = "流程表单内容JSON")
	@TableField(value = "INSTANCE_JSON")
    private String instanceJson;
    @ApiModelProperty(value = "流程表单id")
	@TableField(value = "FFID")
    private String ffid;
    @ApiModelProperty(value = "流程名称")
	@TableField(value = "TASK_ID")
    private String taskId;
    @ApiModelProperty(value = "应用ID")
	@TableField(value = "FID")
    private String fid;
    /**
     * Tenant id is kept as a String column on each row.
     */
    @ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
    private String tenantId;


}
