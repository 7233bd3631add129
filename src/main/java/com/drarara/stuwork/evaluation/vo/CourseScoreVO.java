/*
 * Extends the course score entity with fields used for querying and display: a quick search key,
 * the department, major and class by id and name, the grade, and some counts and flags. Lombok
 * generates the accessors, and equals and hashCode also include the inherited fields. The Long ids
 * and the Integer grade are written through ToStringSerializer, so a grade of 2021 appears in JSON
 * as the string "2021", while a null value goes to BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.CourseScore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 综合测评-课程成绩表 视图实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CourseScoreVO对象", description = "综合测评-课程成绩表")
public class CourseScoreVO extends CourseScore{
	/**
	 * Fixed serialization version id, kept constant so that instances serialized earlier still
	 * match.
	 */
	private static final long serialVersionUID = 1L;





	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;

	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 所在年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Integer grade;



	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * Both flags and both counts below are held as strings, so they reach JSON as strings, and any
	 * arithmetic on the counts needs parsing first.
	 */
	@ApiModelProperty(value = "是否参与计算")
	private String isTook;

	/**
	 * 是否查询体育成绩
	 */
	@ApiModelProperty(value = "是否查询体育成绩")
	private String isSports;

	/**
	 * 及格门数
	 */
	@ApiModelProperty(value = "及格门数")
	private String passNum;

	/**
	 * 必修门数
	 */
	@ApiModelProperty(value = "必修门数")
	private String bxNum;


}
