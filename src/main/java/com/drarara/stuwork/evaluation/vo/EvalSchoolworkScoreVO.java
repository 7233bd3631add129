/*
 * Extends the schoolwork score entity with the student's name, the department, major and class by
 * id and name, and the grade. For each of class, grade, major and department it also holds a head
 * count and the student's rank within that group. Lombok generates the accessors, and equals and
 * hashCode include the inherited fields. Ids and grade are written through ToStringSerializer as
 * JSON strings, and nulls are handled by BaseDataNullJsonSerializer.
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
 * 综合测评-学业成绩表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EvalSchoolworkScoreVO对象", description = "综合测评-学业成绩表")
public class EvalSchoolworkScoreVO extends EvalSchoolworkScore {
	/**
	 * Fixed serialization version id, kept constant so that instances serialized earlier still
	 * match.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the ids and grade, this key and the head counts and ranks below have no serializer
	 * annotation, so the counts and ranks reach JSON as numbers; a student ranked 3 in a class of
	 * 40 is written as classRank 3 and classNum 40.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;


	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 所属年级
	 */
	@ApiModelProperty("所属年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Integer grade;

	/**
	 * 班级人数
	 */
	@ApiModelProperty("班级人数")
	private Integer classNum;

	/**
	 * 年级人数
	 */
	@ApiModelProperty("年级人数")
	private Integer gradeNum;

	/**
	 * 专业人数
	 */
	@ApiModelProperty("专业人数")
	private Integer majorNum;

	/**
	 * 学院人数
	 */
	@ApiModelProperty("学院人数")
	private Integer deptNum;

	/**
	 * 班级排名
	 */
	@ApiModelProperty("班级排名")
	private Integer classRank;
	/**
	 * 年级排名
	 */
	@ApiModelProperty("年级排名")
	private Integer gradeRank;
	/**
	 * 专业排名
	 */
	@ApiModelProperty("专业排名")
	private Integer majorRank;
	/**
	 * 学院排名
	 */
	@ApiModelProperty("学院排名")
	private Integer deptRank;


}
