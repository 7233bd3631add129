/*
 * Holds one student discipline record and maps each field to a column of the STUWORK_DISCIPLINE
 * table through MyBatis-Plus, with tenant and base columns inherited from the parent entity.
 * Lombok generates the accessors, while equals and hashCode are written by hand. The record covers
 * the violation itself (year, dates, type, explanation, evidence), the punishment that followed
 * (dates, name, period, number, notification) and workflow bookkeeping (flow, task and instance
 * ids, approval status). Every Date field uses the yyyy-MM-dd pattern for both request binding and
 * JSON output, and studentId goes out in JSON as a string, with nulls handed to
 * BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.discipline.entity;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import lombok.Data;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生违纪管理实体类
 **/
@Data
@TableName("STUWORK_DISCIPLINE")
@ApiModel(value = "Discipline对象", description = "学生违纪管理")
public class Discipline extends TenantBasicEntity {
	/**
	 * Fixed serialization version for this entity, kept at 1 while the class is changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * 流程id
	 */
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;

	/**
	 * 审批状态
	 */
	@ApiModelProperty(value = "审批状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	/**
	 * 违纪学年
	 */
	@ApiModelProperty(value = "违纪学年")
	@TableField("DISCIPLINE_YEAR")
	private String disciplineYear;

	/**
	 * 违纪日期
	 */
	@ApiModelProperty(value = "违纪日期")
	@TableField("DISCIPLINE_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date disciplineDay;

	/**
	 * 违纪类别
	 */
	@ApiModelProperty(value = "违纪类别")
	@TableField("DISCIPLINE_TYPE")
	private String disciplineType;

	/**
	 * 违纪说明
	 */
	@ApiModelProperty(value = "违纪说明")
	@TableField("DISCIPLINE_EXPLAIN")
	private String disciplineExplain;

	/**
	 * 违纪佐证
	 */
	@ApiModelProperty(value = "违纪佐证")
	@TableField("DISCIPLINE_EVIDENCE")
	private String disciplineEvidence;

	/**
	 * 处分日期
	 */
	@ApiModelProperty(value = "处分日期")
	@TableField("PUNISHMENT_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date punishmentDay;

	/**
	 * 处分名称
	 */
	@ApiModelProperty(value = "处分名称")
	@TableField("PUNISHMENT_NAME")
	private String punishmentName;

	/**
	 * 处分期限
	 */
	@ApiModelProperty(value = "处分期限")
	@TableField("PUNISHMENT_PERIOD")
	private String punishmentPeriod;

	/**
	 * 观察期(只有留校察看才填写观察期)
	 */
	@ApiModelProperty(value = "观察期(只有留校察看才填写观察期)")
	@TableField("OBSERVATION_PERIOD")
	private String observationPeriod;

	/**
	 * 是否解除
	 */
	@ApiModelProperty(value = "是否解除")
	@TableField("IS_TERMINATE")
	private String isTerminate;

	/**
	 * 处分文号
	 */
	@ApiModelProperty(value = "处分文号")
	@TableField("PUNISHMENT_NUMBER")
	private String punishmentNumber;

	/**
	 * 处理意见
	 */
	@ApiModelProperty(value = "处理意见")
	@TableField("PUNISHMENT_RESULT")
	private String punishmentResult;

	/**
	 * 处分结果告知书
	 */
	@ApiModelProperty(value = "处分结果告知书")
	@TableField("PUNISHMENT_NOTIFICATION")
	private String punishmentNotification;

	/**
	 * 实例id
	 */
	@ApiModelProperty(value = "实例id")
	@TableField("FFID")
	private String ffid;

	/**
	 * 违纪佐证名称
	 */
	@ApiModelProperty(value = "违纪佐证名称")
	@TableField("DISCIPLINE_EVIDENCE_NAME")
	private String disciplineEvidenceName;

	/**
	 * 处分结果告知书名称
	 */
	@ApiModelProperty(value = "处分结果告知书名称")
	@TableField("PUNISHMENT_NOTIFICATION_NAME")
	private String punishmentNotificationName;

	/**
	 * 处分到期时间
	 */
	@ApiModelProperty(value = "处分到期时间")
	@TableField("PUNISHMENT_DAY_END")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date punishmentDayEnd;

	/**
	 * 应用ID
	 */
	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;

	/**
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	/**
	 * 违纪累计次数
	 */
	@ApiModelProperty(value = "违纪累计次数")
	@TableField("TOTAL_TIME")
	private Integer totalTime;

	/**
	 * 是否可以解除(0：不能解除；1：可以解除）
	 */
	@ApiModelProperty(value = "是否可以解除(0：不能解除；1：可以解除）")
	@TableField("IS_ENABLE_RELIEVE")
	private String isEnableRelieve;

	/**
	 * This field and everything after it (punishmentResultDept, otherExplain and the two violation
	 * date bounds) is persisted and serialized but left out of both equals and hashCode, so two
	 * records that differ only here compare equal.
	 */
	@ApiModelProperty(value = "数据来源")
	@TableField("DATA_SOURCE")
	private String dataSource;

	/**
	 * Stored in its own PUNISHMENT_RESULT_DEPT column, separate from punishmentResult.
	 */
	@ApiModelProperty(value = "院系处理意见")
	@TableField("PUNISHMENT_RESULT_DEPT")
	private String punishmentResultDept;

	@ApiModelProperty(value = "其他说明")
	@TableField("OTHER_EXPLAIN")
	private String otherExplain;

	/**
	 * Like the other Date fields, this one accepts and emits only the day part in yyyy-MM-dd form,
	 * so a value such as 2020-09-01 binds from a request parameter and is written back the same
	 * way.
	 */
	@ApiModelProperty(value = "违纪开始日期")
	@TableField("DISCIPLINE_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date disciplineStartTime;

	/**
	 * Paired with disciplineStartTime; nothing in this class checks that the end date falls on or
	 * after the start date.
	 */
	@ApiModelProperty(value = "违纪结束日期")
	@TableField("DISCIPLINE_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date disciplineEndTime;

	/**
	 * 字符串字段两边都为空白时视为相等
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Using getClass rather than instanceof means a subclass instance is never equal to a
		// plain Discipline, even with identical field values.
		if (o == null || getClass() != o.getClass()) return false;
		Discipline that = (Discipline) o;
		// Compares 19 fields: studentId, disciplineDay and punishmentDay use plain Objects.equals,
		// so two nulls match but null and a date do not. Each String field counts as matching when
		// both sides are blank per StrUtil.isBlank (null, empty or whitespace-only) or when they
		// are exactly equal. For example, flowId null on one side and "  " on the other gives
		// isBlank true twice, so that term passes; "A" against "a" is not blank and not equal, so
		// the whole result is false. Inherited fields, fid, taskId, totalTime, isEnableRelieve,
		// punishmentDayEnd and the later fields are not compared.
		return Objects.equals(studentId, that.studentId)
			&& (StrUtil.isBlank(flowId) && StrUtil.isBlank(that.flowId) || Objects.equals(flowId, that.flowId) || Objects.equals(that.flowId, flowId))
            && (StrUtil.isBlank(approvalStatus) && StrUtil.isBlank(that.approvalStatus) || Objects.equals(approvalStatus, that.approvalStatus) || Objects.equals(that.approvalStatus, approvalStatus))
            && (StrUtil.isBlank(disciplineYear) && StrUtil.isBlank(that.disciplineYear) || Objects.equals(disciplineYear, that.disciplineYear) || Objects.equals(that.disciplineYear, disciplineYear))
            && (StrUtil.isBlank(disciplineType) && StrUtil.isBlank(that.disciplineType) || Objects.equals(disciplineType, that.disciplineType) || Objects.equals(that.disciplineType, disciplineType))
            && Objects.equals(disciplineDay, that.disciplineDay)
            && (StrUtil.isBlank(disciplineExplain) && StrUtil.isBlank(that.disciplineExplain) || Objects.equals(disciplineExplain, that.disciplineExplain) || Objects.equals(that.disciplineExplain, disciplineExplain))
            && (StrUtil.isBlank(disciplineEvidence) && StrUtil.isBlank(that.disciplineEvidence) || Objects.equals(disciplineEvidence, that.disciplineEvidence) || Objects.equals(that.disciplineEvidence, disciplineEvidence))
            && Objects.equals(punishmentDay, that.punishmentDay)
            && (StrUtil.isBlank(punishmentName) && StrUtil.isBlank(that.punishmentName) || Objects.equals(punishmentName, that.punishmentName) || Objects.equals(that.punishmentName, punishmentName))
            && (StrUtil.isBlank(punishmentPeriod) && StrUtil.isBlank(that.punishmentPeriod) || Objects.equals(punishmentPeriod, that.punishmentPeriod) || Objects.equals(that.punishmentPeriod, punishmentPeriod))
            && (StrUtil.isBlank(observationPeriod) && StrUtil.isBlank(that.observationPeriod) || Objects.equals(observationPeriod, that.observationPeriod) || Objects.equals(that.observationPeriod, observationPeriod))
            && (StrUtil.isBlank(isTerminate) && StrUtil.isBlank(that.isTerminate) || Objects.equals(isTerminate, that.isTerminate) || Objects.equals(that.isTerminate, isTerminate))
            && (StrUtil.isBlank(punishmentNumber) && StrUtil.isBlank(that.punishmentNumber) || Objects.equals(punishmentNumber, that.punishmentNumber) || Objects.equals(that.punishmentNumber, punishmentNumber))
            && (StrUtil.isBlank(punishmentResult) && StrUtil.isBlank(that.punishmentResult) || Objects.equals(punishmentResult, that.punishmentResult) || Objects.equals(that.punishmentResult, punishmentResult))
            && (StrUtil.isBlank(punishmentNotification) && StrUtil.isBlank(that.punishmentNotification) || Objects.equals(punishmentNotification, that.punishmentNotification) || Objects.equals(that.punishmentNotification, punishmentNotification))
            && (StrUtil.isBlank(ffid) && StrUtil.isBlank(that.ffid) || Objects.equals(ffid, that.ffid) || Objects.equals(that.ffid, ffid))
            && (StrUtil.isBlank(disciplineEvidenceName) && StrUtil.isBlank(that.disciplineEvidenceName) || Objects.equals(disciplineEvidenceName, that.disciplineEvidenceName) || Objects.equals(that.disciplineEvidenceName, disciplineEvidenceName))
            && (StrUtil.isBlank(punishmentNotificationName) && StrUtil.isBlank(that.punishmentNotificationName) || Objects.equals(punishmentNotificationName, that.punishmentNotificationName) || Objects.equals(that.punishmentNotificationName, punishmentNotificationName));
	}

	/**
	 * Hash follows the same 19 fields as equals, plus the parent's hash.
	 */
	@Override
	public int hashCode() {
		// Objects.hash folds super.hashCode() and the 19 raw field values into one array hash,
		// with each null contributing 0; the String fields are hashed as stored, without the blank
		// folding that equals applies.
		return Objects.hash(super.hashCode(), studentId, flowId, approvalStatus, disciplineYear, disciplineDay, disciplineType, disciplineExplain, disciplineEvidence, punishmentDay, punishmentName, punishmentPeriod, observationPeriod, isTerminate, punishmentNumber, punishmentResult, punishmentNotification, ffid, disciplineEvidenceName, punishmentNotificationName);
	}
}
