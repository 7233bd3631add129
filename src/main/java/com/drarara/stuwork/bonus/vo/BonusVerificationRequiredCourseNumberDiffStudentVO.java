/*
 * Extends the base student result with a required-course count, for the summary of students in the
 * same grade and major whose required courses differ.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 奖学金资格核查表统计数据VO对象
 *
 */
@ApiModel(value = "BonusVerificationRequiredCourseNumberDiffStudentVO对象", description = "奖学金资格核查表统计数据==学生同年级、同专业 必修课程不同名单汇总表")
@Data
public class BonusVerificationRequiredCourseNumberDiffStudentVO extends BonusVerificationBaseStudentVO implements Serializable {
	/**
	 * The count is kept as a String, so callers receive it as text rather than a number.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 必修课程数
	 */
	@ApiModelProperty("必修课程数")
	private String requiredCourseNumber;

}
