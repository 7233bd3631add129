/*
 * Extends the class teacher log entity with display and query fields such as teacher, department,
 * class and operator names. Lombok generates accessors, and equals/hashCode also compare the
 * inherited entity fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ClassTeacherLog;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassTeacherLogVO对象", description = "ClassTeacherLogVO对象")
public class ClassTeacherLogVO extends ClassTeacherLog {
	private static final long serialVersionUID = 1L;
	/**
	 * Quick-search keyword carried alongside the log fields for query requests.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "姓名")
	private String teacherName;
	@ApiModelProperty(value = "学工号")
	private String teacherNo;
	@ApiModelProperty(value = "所属学院")
	private String deptName;
	@ApiModelProperty(value = "操作班级")
	private String className;
	@ApiModelProperty(value = "操作人")
	private String createUserName;
}
