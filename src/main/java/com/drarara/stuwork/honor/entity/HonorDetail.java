/*
 * Maps one row of the STUWORK_HONOR_DETAIL table through MyBatis-Plus, binding each field to its
 * column with @TableField and describing it for Swagger with @ApiModelProperty. A row records one
 * honor application: the student and their department, major, grade and class, the honor type and
 * batch, and three review stages (instructor, department, manager), each with a result, opinion,
 * reviewer and time. It also holds the overall apply status, workflow ids, batch-approval fields
 * and rescission data. The equals and hashCode methods are written by hand rather than derived
 * from the fields.
 */
package com.drarara.stuwork.honor.entity;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Data;
import lombok.ToString;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ToString
@TableName("STUWORK_HONOR_DETAIL")
@ApiModel(value = "HonorDetail对象", description = "荣誉数据管理")
public class HonorDetail extends BasicEntity {
    /**
     * Fixed serialization version id, which Java serialization checks when it reads an instance
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
	 * 批次id
	 */
		@ApiModelProperty(value = "批次id")
		@TableField("BATCH_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;
	/**
	 * 荣誉类型id
	 */
		@ApiModelProperty(value = "荣誉类型id")
		@TableField("HONOR_TYPE_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long honorTypeId;
	/**
	 * 学号
	 */
		@ApiModelProperty(value = "学号")
		@TableField("STUDENT_NO")
	private String studentNo;
	/**
	 * 姓名
	 */
		@ApiModelProperty(value = "姓名")
		@TableField("STUDENT_NAME")
	private String studentName;
	/**
	 * 院系id
	 */
		@ApiModelProperty(value = "院系id")
		@TableField("DEPT_ID")
	private String deptId;
	/**
	 * 专业id
	 */
		@ApiModelProperty(value = "专业id")
		@TableField("MAJOR_ID")
	private String majorId;
	/**
	 * 年级
	 */
		@ApiModelProperty(value = "年级")
		@TableField("GRADE_ID")
	private String gradeId;
	/**
	 * 班级id
	 */
		@ApiModelProperty(value = "班级id")
		@TableField("CLASS_ID")
	private String classId;
	/**
	 * 联系方式
	 */
		@ApiModelProperty(value = "联系方式")
		@TableField("PHONE")
	private String phone;
	/**
	 * 评定学年
	 */
		@ApiModelProperty(value = "评定学年")
		@TableField("EVALUATE_YEAR")
	private String evaluateYear;
	/**
	 * 申请时间
	 */
		@ApiModelProperty(value = "申请时间")
		@TableField("APPLY_TIME")
	private LocalDateTime applyTime;
	/**
	 * 获得时间
	 */
		@ApiModelProperty(value = "获得时间")
		@TableField("ACQUIRE_TIME")
	private LocalDateTime acquireTime;
	/**
	 * 申请说明
	 */
		@ApiModelProperty(value = "申请说明")
		@TableField("DESCRIPTION")
	private String description;
	/**
	 * 附件
	 */
		@ApiModelProperty(value = "附件")
		@TableField("ATTACHMENT")
	private String attachment;
	/**
	 * 辅导员审核结果
	 */
		@ApiModelProperty(value = "辅导员审核结果")
		@TableField("INSTRUCTOR_RESULT")
	private String instructorResult;
	/**
	 * 辅导员审核意见
	 */
		@ApiModelProperty(value = "辅导员审核意见")
		@TableField("INSTRUCTOR_OPINION")
	private String instructorOpinion;
	/**
	 * 辅导员审核人
	 */
		@ApiModelProperty(value = "辅导员审核人")
		@TableField("INSTRUCTOR_REVIEWER")
	private String instructorReviewer;
	/**
	 * 辅导员审核时间
	 */
		@ApiModelProperty(value = "辅导员审核时间")
		@TableField("INSTRUCTOR_REVIEW_TIME")
	private String instructorReviewTime;
	/**
	 * 院系审核结果
	 */
		@ApiModelProperty(value = "院系审核结果")
		@TableField("DEPT_RESULT")
	private String deptResult;
	/**
	 * 院系审核意见
	 */
		@ApiModelProperty(value = "院系审核意见")
		@TableField("DEPT_OPINION")
	private String deptOpinion;
	/**
	 * 院系审核人
	 */
		@ApiModelProperty(value = "院系审核人")
		@TableField("DEPT_REVIEWER")
	private String deptReviewer;
	/**
	 * 院系审核时间
	 */
		@ApiModelProperty(value = "院系审核时间")
		@TableField("DEPT_REVIEW_TIME")
	private String deptReviewTime;
	/**
	 * 管理员审核结果
	 */
		@ApiModelProperty(value = "管理员审核结果")
		@TableField("MANAGER_RESULT")
	private String managerResult;
	/**
	 * 管理员审核意见
	 */
		@ApiModelProperty(value = "管理员审核意见")
		@TableField("MANAGER_OPINION")
	private String managerOpinion;
	/**
	 * 管理员审核人
	 */
		@ApiModelProperty(value = "管理员审核人")
		@TableField("MANAGER_REVIEWER")
	private String managerReviewer;
	/**
	 * 管理员审核时间
	 */
		@ApiModelProperty(value = "管理员审核时间")
		@TableField("MANAGER_REVIEW_TIME")
	private String managerReviewTime;
	/**
	 * 审核状态， 0：不通过，1：审核通过，2：审核中
	 */
		@ApiModelProperty(value = "审核状态， 0：不通过，1：审核通过，2：审核中")
		@TableField("APPLY_STATUS")
	private String applyStatus;
	/**
	 * 租户id
	 */
		@ApiModelProperty(value = "租户id")
		@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 备注
	 */
		@ApiModelProperty(value = "备注")
		@TableField("REMARK")
	private String remark;
	/**
	 * ffid
	 */
		@ApiModelProperty(value = "ffid")
		@TableField("FF_ID")
	private String ffId;
	/**
	 * 流程实例id
	 */
		@ApiModelProperty(value = "流程实例id")
		@TableField("PROCESS_ID")
	private String processId;
	/**
	 * 学生申请、辅导员添加、管理员添加、提名
	 */
		@ApiModelProperty(value = "学生申请、辅导员添加、管理员添加、提名")
		@TableField("DATA_SOURCE")
	private String dataSource;
	/**
	 * 是否为校外荣誉，1：是，0：否
	 */
		@ApiModelProperty(value = "是否为校外荣誉，1：是，0：否")
		@TableField("IS_OUTSIDE_SCHOOL_HONOR")
	private String isOutsideSchoolHonor;
	/**
	 * 荣誉称号名称
	 */
		@ApiModelProperty(value = "荣誉称号名称")
		@TableField("HONOR_NAME")
	private String honorName;
	/**
	 * 荣誉称号级别
	 */
		@ApiModelProperty(value = "荣誉称号级别")
		@TableField("HONOR_LEVEL")
	private String honorLevel;
	/**
	 * 流程任务id
	 */
		@ApiModelProperty(value = "流程任务id")
		@TableField("TASK_ID")
	private String taskId;
	/**
	 * 流程实例id
	 */
		@ApiModelProperty(value = "流程实例id")
		@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 批量审批状态
	 */
		@ApiModelProperty(value = "批量审批状态")
		@TableField("BATCH_APPROVE_STATUS")
	private String batchApproveStatus;
	/**
	 * 批量审批意见
	 */
		@ApiModelProperty(value = "批量审批意见")
		@TableField("BATCH_APPROVE_OPINION")
	private String batchApproveOpinion;
	/**
	 * fid 流程表单应用版本id，不同版本的fid不同
	 */
		@ApiModelProperty(value = "fid 流程表单应用版本id，不同版本的fid不同")
		@TableField("FID")
	private String fid;

	/**
	 * 学院管理员是否通过
	 */
	@ApiModelProperty(value = "学院管理员是否通过")
	@TableField("DEPT_MANAGER_PASS")
	private String deptManagerPass;

	@ApiModelProperty(value = "集体荣誉对象")
	@TableField("HONOR_TARGET")
	private String honorTarget;

	/**
	 * As with batchId and honorTypeId, this Long is written to JSON as a string by
	 * ToStringSerializer, and a null value is handed to NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "荣誉等级id")
	@TableField("HONOR_TYPE_GRADE")
	private Long honorTypeGrade;

	/**
	 * Kept as a string code: "0" marks the honor as rescinded and "1" as still valid. The reason,
	 * date and user fields below go with it.
	 */
	@ApiModelProperty(value = "撤销状态 0-撤销 1-有效")
	@TableField("RESCIND_STATUS")
	private String rescindStatus;

	@ApiModelProperty(value = "撤销原因")
	@TableField("RESCIND_REASON")
	private String rescindReason;

	/**
	 * Stored as a date only, unlike applyTime and acquireTime, which are LocalDateTime. The review
	 * times are plain strings.
	 */
	@ApiModelProperty(value = "撤销日期")
	@TableField("RESCIND_DATE")
	private LocalDate rescindDate;

	/**
	 * The rescinding user's id is written to JSON as a string, with nulls handled by
	 * NumNullJsonSerializer, the same as the other Long ids.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "撤销人")
	@TableField("RESCIND_USER")
	private Long rescindUser;
	/**
	 * Equality is decided by a chain of conditions over honorTypeId, studentNo, studentName,
	 * classId, evaluateYear and acquireTime, not by comparing every field.
	 */
	@Override
	public boolean equals(final Object o) {
		// If both references point to the same object, it returns true at once without checking
		// any fields.
		if (this == o) {
			return true;
		}
		// The runtime classes must match exactly, so an instance of a subclass never equals a
		// plain HonorDetail.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// This cast cannot fail, because the class check above has already passed.
		HonorDetail that = (HonorDetail) o;
		// Because && binds tighter than ||, this evaluates as five alternatives, and any one of
		// them being true makes the objects equal. For example, two rows that share studentNo
		// "2021001" and both have a blank studentName are equal, whatever their other fields hold.
		// Two rows that share evaluateYear and whose acquireTime values are both null are also
		// equal, even when their students differ.
		return Objects.equals(honorTypeId, that.honorTypeId) && (StrUtil.isBlank(studentNo) && StrUtil.isBlank(that.studentNo))
			|| Objects.equals(studentNo, that.studentNo) && (StrUtil.isBlank(studentName) && StrUtil.isBlank(that.studentName))
			|| Objects.equals(studentName, that.studentName) && (StrUtil.isBlank(classId) && StrUtil.isBlank(that.classId))
			|| Objects.equals(classId, that.classId) && (StrUtil.isBlank(evaluateYear) && StrUtil.isBlank(that.evaluateYear))
			|| Objects.equals(evaluateYear, that.evaluateYear) && (Objects.equals(acquireTime,that.acquireTime))  ;
	}

	/**
	 * The hash combines super.hashCode() with fields from batchId through honorLevel. Fields
	 * declared after honorLevel, from taskId through rescindUser, do not change the result.
	 */
	@Override
	public int hashCode() {
		// Objects.hash accepts nulls, so it works on a partly filled entity without throwing.
		return Objects.hash(super.hashCode(), batchId,  honorTypeId,  studentNo,  studentName,
			 deptId,  majorId,  gradeId,  classId,  phone,  evaluateYear,  applyTime,
			 acquireTime,  description,  attachment,  instructorResult,  instructorOpinion,  instructorReviewer,
			 instructorReviewTime,  deptResult,  deptOpinion,  deptReviewer,  deptReviewTime,  managerResult,
			 managerOpinion,  managerReviewer,  managerReviewTime,  applyStatus,  tenantId,  remark,  ffId,
			 processId,  dataSource,  isOutsideSchoolHonor,  honorName,  honorLevel);
	}
}
