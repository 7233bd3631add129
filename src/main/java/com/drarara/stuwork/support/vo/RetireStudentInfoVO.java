/*
 * View object for veteran students: the entity's fields plus a search keyword and the student's
 * number, name, college, major, class and grade for display.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.RetireStudentInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = true, equals and hashCode compare the inherited entity fields as well as these
 * display fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "RetireStudentInfoVO对象", description = "退役学生表")
public class RetireStudentInfoVO extends RetireStudentInfo {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "年级")
	private Integer grade;
}
