/*
 * Per-student record of second-classroom credits for one school year and term. It holds identity
 * and organisation ids, credits earned against credits required, whether the compulsory items are
 * done, and the resulting support level and reason.
 */
package com.drarara.stuwork.academic.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 第二课堂学分完成情况
 */
@Data
@ApiModel(value = "AcademicSupSecondClassVO对象", description = "第二课堂学分完成情况")
public class AcademicSupSecondClassVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系id")
	private Long deptId;

	@ApiModelProperty(value = "班级id")
	private Long classId;

	@ApiModelProperty(value = "所属年级")
	private Long grade;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	/**
	 * Earned credits are fractional (Double), while the required amount below is a whole number
	 * (Integer).
	 */
	@ApiModelProperty(value = "已获得学分")
	private Double gotScore;

	@ApiModelProperty(value = "应完成学分")
	private Integer requireScore;

	@ApiModelProperty(value = "二课必修完成情况（完成/未完成）")
	private String compulsoryCourseResult;

	@ApiModelProperty(value = "二课帮扶等级")
	private String secondLevel;

	@ApiModelProperty(value = "二课帮扶原因")
	private String secondReason;
}
