/*
 * Extends the project view with one student's application data for that project, so a single
 * object carries both the project and the applicant's state.
 */
package com.drarara.stuwork.intl.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectOfStuVO对象", description = "学生国际交流项目")
public class IntlProjectOfStuVO extends IntlProjectVO {
	/**
	 * Jackson writes both ids as JSON strings, which keeps 64-bit values exact in JavaScript
	 * clients that would round large numbers.
	 */
	@ApiModelProperty(value = "学生申请表id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long applyId;

	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学生审批状态")
	private String approvalStatus;

	/**
	 * Like the other state fields, these flags are plain strings.
	 */
	@ApiModelProperty(value = "学生是否放弃资格")
	private String isAbandon;

	@ApiModelProperty(value = "学生是否提交访学总结")
	private String isSubmitVisitingReport;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学期")
	private String schoolTerm;


}
