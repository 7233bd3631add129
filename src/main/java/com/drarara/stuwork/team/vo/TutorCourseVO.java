/*
 * View of a counselor teaching record that adds the counselor's staff number and name, for display
 * alongside the inherited entity fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorCourse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员教学情况表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorCourseVO对象", description = "辅导员教学情况表")
public class TutorCourseVO extends TutorCourse {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教工号")
	private String teacherNo;

	@ApiModelProperty(value = "辅导员姓名")
	private String teacherName;
}
