/*
 * Maps one row of STUWORK_EVAL_SCORE_APPLY: a teacher's evaluation submission for a school year
 * and term. It holds the class's student count, a remark and the approval data (status, approver,
 * time and note). Lombok generates the accessors, and its equals and hashCode also take in
 * TenantBasicEntity's fields because callSuper is true.
 */
package com.drarara.stuwork.evaluation.entity;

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
 * ScoreApply实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_SCORE_APPLY")
@ApiModel(value = "ScoreApply对象", description = "综合测评上报")
public class ScoreApply extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;
@ApiModelProperty(value = "教师ID")
    @TableField(value = "TEACHER_ID")
    private Long teacherId;
@ApiModelProperty(value = "学年")
    @TableField(value = "SCHOOL_YEAR")
    private String schoolYear;
@ApiModelProperty(value = "学期")
    @TableField(value = "SCHOOL_TERM")
    private String schoolTerm;
@ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID")
    private String tenantId;
@ApiModelProperty(value = "说明")
    @TableField(value = "REMARK")
    private String remark;
@ApiModelProperty(value = "审核状态")
    @TableField(value = "APPROVAL_STATUS")
    private String approvalStatus;
@ApiModelProperty(value = "带班学生人数")
    @TableField(value = "STUDENT_COUNT")
    private Integer studentCount;
	@ApiModelProperty(value = "审批人")
	@TableField(value = "APPROVE_USER")
	private Long approveUser;

	/**
	 * DateTimeFormat applies this pattern when the value is bound from request parameters, and
	 * JsonFormat applies it to JSON bodies, so both paths expect second-precision text with a
	 * space between the date and the time.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "审批时间")
	@TableField(value = "APPROVE_TIME")
	private Date approveTime;

	@ApiModelProperty(value = "审批备注")
	@TableField(value = "APPROVE_REMARK")
	private String approveRemark;
}
