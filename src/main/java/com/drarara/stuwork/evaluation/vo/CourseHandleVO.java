/*
 * Extends the course-handling entity with the course code, name, attribute, credit, grade and
 * major name, plus a quick-search keyword. Equals and hashCode include the inherited entity
 * fields. Credit is a BigDecimal, so fractional values such as 1.5 stay exact. Grade is plain text
 * here.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.CourseHandle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CourseHandleVO对象", description = "CourseHandleVO对象")
public class CourseHandleVO extends CourseHandle {
	private static final long serialVersionUID = 1L;

	/**
	* 快捷查询关键字
	*/
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 课程代码
	 */
	@ApiModelProperty(value = "课程编号")
	private String courseCode;

	/**
	 * 课程名称
	 */
	@ApiModelProperty(value = "课程名称")
	private String courseName;
	/**
	 * 课程属性
	 */
	@ApiModelProperty(value = "课程属性（COURSE_ATTRIBUTE：1必修，2限选，3任选）")
	private String courseAttribute;

	/**
	 * 学分
	 */
	@ApiModelProperty(value = "学分")
	private BigDecimal credit;

	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;

}
