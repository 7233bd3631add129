/*
 * Maps one row of STUWORK_TUTOR_COURSE, a course taught by a counselor, onto a tenant-scoped
 * MyBatis-Plus entity. Every field declared here carries @NotNull, so a validated request must
 * supply all of them.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 辅导员教学情况表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_COURSE")
@ApiModel(value = "TutorCourse对象", description = "辅导员教学情况表")
public class TutorCourse extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教工id")
	@TableField("TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;

	@ApiModelProperty(value = "课程名称")
	@TableField("COURSE_NAME")
	@NotNull(message = "课程名称不能为空")
	private String courseName;

	@ApiModelProperty(value = "课程类型")
	@TableField("COURSE_TYPE")
	@NotNull(message = "课程类型不能为空")
	private String courseType;

	@ApiModelProperty(value = "课程性质")
	@TableField("COURSE_NATURE")
	@NotNull(message = "课程性质不能为空")
	private String courseNature;

	@ApiModelProperty(value = "课时量")
	@TableField("COURSE_HOUR")
	@NotNull(message = "课时量不能为空")
	private Integer courseHour;

	/**
	 * The same rule as the hours applies: there is no range check, so 0 is accepted.
	 */
	@ApiModelProperty(value = "授课人数")
	@TableField("TEACH_NUM")
	@NotNull(message = "授课人数不能为空")
	private Integer teachNum;

	/**
	 * Jackson reads and writes this as yyyy-MM-dd. With no timezone set in the annotation, Jackson
	 * uses its default zone (UTC) when formatting.
	 */
	@ApiModelProperty(value = "起始时间")
	@TableField("BEGIN_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@NotNull(message = "起始时间不能为空")
	private Date beginDate;

	@ApiModelProperty(value = "结束时间")
	@TableField("END_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@NotNull(message = "结束时间不能为空")
	private String endDate;

}
