/*
 * Holds one student's daily safety report as a row of STUWORK_SAFETY_JOURNAL, mapped by
 * MyBatis-Plus with each field bound to its column by @TableField. It extends BasicEntity rather
 * than the tenant variant, so no tenant field comes from the parent. The student, counselor, term
 * and approval-flow fields are plain stored values that this class does not check. Lombok
 * generates accessors and an equals that includes the parent's fields. The two ids and urgencyType
 * are serialized through ToStringSerializer, so an urgencyType of 2 reaches JSON as "2" and not as
 * a number.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 安全日报实例对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SAFETY_JOURNAL")
@ApiModel(value = "SafetyJournal对象", description = "安全日报实例对象")
public class SafetyJournal extends BasicEntity {

	/**
	 * Changing this constant breaks the reading of any instance serialized under the old value.
	 * journalDate is formatted day-only both for request binding and for JSON, so any time-of-day
	 * part is absent from its output, and input must match yyyy-MM-dd.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 辅导员id
	 */
	@ApiModelProperty(value = "辅导员id")
	@TableField("TEACHER_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long teacherId;
	/**
	 * 日报内容
	 */
	@ApiModelProperty(value = "日报内容")
	@TableField("JOURNAL_CONTENT")
	private String journalContent;
	/**
	 * 日报日期
	 */
	@ApiModelProperty(value = "日报日期")
	@TableField("JOURNAL_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date journalDate;
	/**
	 * 紧急程度
	 */
	@ApiModelProperty(value = "紧急程度")
	@TableField("URGENCY_TYPE")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer urgencyType;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 流程状态
	 */
	@ApiModelProperty(value = "流程状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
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

}
