/*
 * Extends the course-score entity with the student's name, department, major, class and grade,
 * plus their ids, for display and filtering alongside a quick-search keyword. Lombok generates the
 * accessors, and equals and hashCode also compare the inherited entity fields.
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
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CourseScoreVO对象", description = "综合测评-课程成绩表")
public class CourseScoreVO extends CourseScore {
	private static final long serialVersionUID = 1L;

	/**
	* 快捷查询关键字
	*/
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Long ids and the grade are written to JSON as strings by ToStringSerializer, which keeps
	 * 64-bit ids from losing precision in JavaScript clients. Null values go to the shared
	 * base-data null serializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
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
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 专业id
	 */
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "专业")
	private Long majorId;

	/**
	 * 班级id
	 */
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级")
	private Long classId;


}
