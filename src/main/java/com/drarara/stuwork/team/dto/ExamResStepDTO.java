/*
 * Adds transfer-only fields to the exam result step entity; Lombok generates accessors, and
 * equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.team.dto;

import com.drarara.stuwork.team.entity.ExamResStep;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 考核结果步骤数据传输对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExamResStepDTO extends ExamResStep {

	private static final long serialVersionUID = 1L;

	private Long flowId;

	@ApiModelProperty(value="受评人ID")
	private Long teacherId;

	@ApiModelProperty(value="是否未带班教职工")
	private String isNoClassTeacher;

}
