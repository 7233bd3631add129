/*
 * Maps one course taught part-time by a counselor to a row of STUWORK_DY_TUTOR_COURSE, with
 * credits and hours stored as strings rather than numbers. parttimeTutorId links the course to its
 * part-time teaching process record and is written to JSON as a string so browser clients keep all
 * 64 bits, with nulls written by NumNullJsonSerializer.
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
 * TutorCourse对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DY_TUTOR_COURSE")
@ApiModel(value = "TutorCourse对象", description = "辅导员兼课课程表")
public class TutorCourse extends BasicEntity {

	/**
	 * Held fixed so Java-serialized instances stay readable after fields change; changing it makes
	 * older streams fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 课程名称
	 */
	@ApiModelProperty(value = "课程名称")
	@TableField("COURSE_NAME")
	private String courseName;
	/**
	 * 课程编码
	 */
	@ApiModelProperty(value = "课程编码")
	@TableField("COURSE_CODE")
	private String courseCode;
	/**
	 * 学分
	 */
	@ApiModelProperty(value = "学分")
	@TableField("STUDY_SCORE")
	private String studyScore;
	/**
	 * 学时
	 */
	@ApiModelProperty(value = "学时")
	@TableField("STUDY_HOURS")
	private String studyHours;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 辅导员兼课流程表主键
	 */
	@ApiModelProperty(value = "辅导员兼课流程表主键")
	@TableField("PARTTIME_TUTOR_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long parttimeTutorId;

}
