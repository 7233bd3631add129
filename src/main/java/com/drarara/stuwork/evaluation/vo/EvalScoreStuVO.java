/*
 * Carries the school year, term and student number that pick out one student's evaluation score
 * record, with Lombok-generated accessors, equals and toString.
 */
package com.drarara.stuwork.evaluation.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description:学生综测成绩记录VO
 **/
@Data
@ApiModel(description = "学生综测成绩记录VO")
public class EvalScoreStuVO {

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	@ApiModelProperty(value = "学号")
	private String studentNo;

}
