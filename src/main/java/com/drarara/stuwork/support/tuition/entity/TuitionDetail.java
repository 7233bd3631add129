/*
 * Maps a row of STUWORK_TUITION_DETAIL, one student's tuition reduction application, onto a
 * tenant-aware MyBatis-Plus entity. It carries the year and term applied for, the batch, level,
 * type and amount, and the reason and attachment. It also holds the workflow identifiers for the
 * task, process instance, form and app, along with the single and batch approval results.
 */
package com.drarara.stuwork.support.tuition.entity;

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

@TableName("STUWORK_TUITION_DETAIL")
@ApiModel(value = "tuitionLevel对象", description = "学费减免明细表实体类")
@Data
@EqualsAndHashCode(callSuper = false)
public class TuitionDetail extends TenantBasicEntity {

	/**
	 * Fixed at 1, so the serialization version does not shift when the class is recompiled. equals
	 * and hashCode use only the fields declared below.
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
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;
	/**
	 * 申请学年
	 */
	@ApiModelProperty(value = "申请学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 申请学期
	 */
	@ApiModelProperty(value = "申请学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 批次id
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;
	/**
	 * 学费减免等级
	 */
	@ApiModelProperty(value = "学费减免等级")
	@TableField("level_id")
	private Long levelId;
	/**
	 * 学费减免类型
	 */
	@ApiModelProperty(value = "学费减免类型")
	@TableField("type_id")
	private Long typeId;
	/**
	 * 减免金额
	 */
	@ApiModelProperty(value = "学费减免金额")
	@TableField("amount")
	private Double amount;
	/**
	 * 申请理由
	 */
	@ApiModelProperty(value = "申请理由")
	@TableField("APPLY_REASON")
	private String applyReason;
	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField("APPLY_ANNEX")
	private String applyAnnex;
	/**
	 * 流程实例id
	 */
	@ApiModelProperty(value = "流程实例id")
	@TableField("PROCESS_INSTANCE_ID")
	private String processInstanceId;

	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	/**
	 * 流程表单id
	 */
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;

	/**
	 * 应用id
	 */
	@ApiModelProperty(value = "应用id")
	@TableField("FID")
	private String fid;

	/**
	 * 批量审批意见
	 */
	@ApiModelProperty(value = "批量审批意见")
	@TableField("BATCH_APPROVE_OPINION")
	private String batchApproveOpinion;
	/**
	 * 批量审批状态
	 */
	@ApiModelProperty(value = "批量审批状态")
	@TableField("BATCH_APPROVE_STATUS")
	private String batchApproveStatus;
	/**
	 * 学院管理员是否通过
	 */
	@ApiModelProperty(value = "学院管理员是否通过")
	@TableField("DEPT_MANAGER_PASS")
	private String deptManagerPass;
}
