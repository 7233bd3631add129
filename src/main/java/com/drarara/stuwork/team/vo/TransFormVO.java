/*
 * Carries class-assignment query and result data: the teacher, the assignment type, the
 * department, major, grade and class by ID and name, the class ID list and a teacher count.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * teacherId and classId are written as JSON strings, and nulls go through
 * BaseDataNullJsonSerializer instead of a plain null; deptId and majorId are already strings.
 */
@Data
public class TransFormVO {

	/**
	 * Any field may stay null, so a request can set only the filters it needs.
	 */
	@ApiModelProperty(value = "查询关键字")
	private String queryKey;

	/**
	 * 带班教师 id
	 * */
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "带班教师 id")
	private Long teacherId;

	/**
	 * 带班类型
	 * */
	@ApiModelProperty(value = "带班类型")
	private String type;

	/**
	 * 院系 id
	 * */
	@ApiModelProperty(value = "院系 id")
	private String deptId;

	/**
	 * 专业 id
	 * */
	@ApiModelProperty(value = "专业 id")
	private String majorId;

	/**
	 * 班级 id
	 * */
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级 id")
	private Long classId;

	/**
	 * 院系名称
	 * */
	@ApiModelProperty(value = "院系名称")
	private String deptName;

	/**
	 * 专业名称
	 * */
	@ApiModelProperty(value = "专业名称")
	private String majorName;

	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	private String grade;

	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * 所带班级列表
	 */
	@ApiModelProperty(value = "所带班级列表")
	private List<Long> classIdList;

	/**
	 * 辅导员/班主任数量
	 */
	@ApiModelProperty(value = "辅导员/班主任数量")
	private String teacherNum;

}
