/*
 * View object for comprehensive evaluation scores: it adds search keywords, student, department,
 * major and class names and IDs, and grade, major and class sort values to the Score entity.
 * Because equals and hashCode include the inherited Score fields, two views with equal extra
 * fields but different scores are not equal.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.Score;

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
@ApiModel(value = "ScoreVO对象", description = "综合测评成绩管理")
public class ScoreVO extends Score {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "快捷查询关键字")
	private String studentNo;
	/**
	 * Written to JSON as a string, so long IDs above 2^53 keep full precision in JavaScript
	 * clients; a null value goes through BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * Grade uses the same string serialization as the ID fields, so a grade of 2021 is sent as
	 * "2021".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "年级排序")
	private String gradeSort;
	@ApiModelProperty(value = "专业排序")
	private String majorSort;
	@ApiModelProperty(value = "班级排序")
	private String classSort;
}
