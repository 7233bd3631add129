/*
 * A view object for schoolwork scores in the comprehensive evaluation. It extends the score entity
 * with a quick-search keyword and the student's name, college, major, class and grade, so one
 * object can serve as both a filter and a display row. The id fields and grade go to JSON as
 * strings through ToStringSerializer, so a long id such as 1234567890123456789 keeps every digit
 * in JavaScript clients. A null in those fields is written by BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.EvalSchoolworkScore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 综合测评-学业成绩表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EvalSchoolworkScoreVO对象", description = "综合测评-学业成绩表")
public class EvalSchoolworkScoreVO extends EvalSchoolworkScore {
	/**
	 * Fixed version id for Java serialization. Keep it unchanged unless earlier serialized
	 * instances are meant to become unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键词
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * 学生学院id
	 */
	@JsonSerialize(using=ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "院系id")
	private Long deptId;

	/**
	 * 学生学院name
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;

	/**
	 * 专业id
	 */
	@JsonSerialize(using=ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;

	/**
	 * 专业name
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * 班级id
	 */
	@JsonSerialize(using=ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;

	/**
	 * 班级name
	 */
	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * 所属年级
	 */
	@JsonSerialize(using=ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "所属年级")
	private Integer grade;
}
