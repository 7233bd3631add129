/*
 * Data carrier that adds display and filter fields for a student's job interview to the interview
 * entity it extends. Lombok builds the accessors, and equality and hashing also cover the
 * inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.support.entity.WorkstudyInterview;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyInterviewVO对象", description = "面试")
public class WorkstudyInterviewVO extends WorkstudyInterview{

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "查询")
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

	@ApiModelProperty(value = "岗位")
	private String postName;

	@ApiModelProperty(value = "用人单位")
	private String postDeptName;

	/**
	 * ToStringSerializer writes the Long as a JSON string, so JavaScript clients keep every digit
	 * of values above 2^53. A null value goes through NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "岗位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long postId;

	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "姓名")
	private String queryName;

	/**
	 * nameList and noList sit beside the single queryName and queryNo values, and a caller can set
	 * either form. Nothing in this class keeps the two forms in step.
	 */
	@ApiModelProperty(value = "姓名集合")
	private List<String> nameList;

	@ApiModelProperty(value = "学号")
	private String queryNo;

	@ApiModelProperty(value = "学号集合")
	private List<String> noList;

	/**
	 * startTime and endTime are plain Strings, so binding does no date parsing or format check.
	 */
	@ApiModelProperty(value = "查询开始时间")
	private String startTime;

	@ApiModelProperty(value = "查询结束时间")
	private String endTime;

	@ApiModelProperty(value = "上岗学生主键")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long workstuId;

	@ApiModelProperty(value = "照片")
	private String photo;

}
