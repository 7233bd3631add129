/*
 * Groups one student's identity, department, class, grade and school year with a list of
 * ExtraScoreVO entries that hold the second-level evaluation scores. It has no superclass, so
 * Lombok's equality covers only the fields declared here.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel(description = "学生综合测评各个二级成绩")
public class StudentExtraVO {


	@ApiModelProperty(value = "查询条件")
	private String queryKey;

	/**
	 * Id fields are written as JSON strings, and a null id is written by
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	private String studentName;

	private List<ExtraScoreVO> indexList;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	private String schoolYear;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	private String grade;


}
