/*
 * View object for people limited by a nucleic-acid sign-in code, adding student, class and teacher
 * details to the entity; Lombok generates the accessors, and equals and hashCode include the
 * inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.NucleicCodeLimit;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 核酸签到码限制人员表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NucleicCodeLimitVO对象", description = "核酸签到码限制人员表")
public class NucleicCodeLimitVO extends NucleicCodeLimit {
	private static final long serialVersionUID = 1L;
	 /** 快捷查询关键字 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 *	学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * ToStringSerializer writes this id to JSON as a string, so JavaScript clients, whose numbers
	 * are exact only up to 2^53, receive it unrounded; null values go to NumNullJsonSerializer
	 * instead.
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "老师工号")
	private String teacherNo;

	@ApiModelProperty(value = "老师名称")
	private String teacherName;
	@ApiModelProperty(value = "老师岗位")
	private String currentPosition;
	@ApiModelProperty(value = "院系/所属单位")
	private String deptName;
	/**
	 * Serialized the same way as classId: as a string, with a separate serializer for null.
	 */
	@ApiModelProperty(value = "院系/所属单位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
}
