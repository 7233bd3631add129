/*
 * Holds one student's result for one course in one school year and term, and @TableField maps each
 * field to STUWORK_EVAL_COURSE_SCORE. Lombok generates accessors and an equality check that also
 * covers inherited TenantBasicEntity fields. Score, credit and grade point are BigDecimal, so a
 * value such as a credit of 2.5 keeps its exact decimal form. Coded attributes such as course
 * type, study mode and record mode are stored as strings holding the codes listed on each field.
 * Unlike the Long ids in Calculate, no field here carries a JSON serializer.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * COURSE_SCORE实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_COURSE_SCORE")
@ApiModel(value = "CourseScore对象", description = "综合测评-课程成绩表")
public class CourseScore extends TenantBasicEntity {

	/**
	 * Serialization version pinned at 1. Lombok adds no fields, so this only needs changing when
	 * the declared fields change incompatibly, and changing it makes earlier serialized
	 * CourseScore objects unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@TableField("STUDENT_NO")
	private String studentNo;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 课程编号
	 */
	@ApiModelProperty(value = "课程编号")
	@TableField("COURSE_CODE")
	private String courseCode;
	/**
	 * 课程名称
	 */
	@ApiModelProperty(value = "课程名称")
	@TableField("COURSE_NAME")
	private String courseName;
	/**
	 * 课程类别（COURCE_TYPE：1理论类，2语言类，3实验（实训）类，4艺术类，5实践类，6艺术类，9其他类）
	 */
	@ApiModelProperty(value = "课程类别（COURCE_TYPE：1理论类，2语言类，3实验（实训）类，4艺术类，5实践类，6艺术类，9其他类）")
	@TableField("COURSE_TYPE")
	private String courseType;
	/**
	 * 课程属性（COURSE_ATTRIBUTE：1必修，2限选，3任选）
	 */
	@ApiModelProperty(value = "课程属性（COURSE_ATTRIBUTE：1必修，2限选，3任选）")
	@TableField("COURSE_ATTRIBUTE")
	private String courseAttribute;
	/**
	 * 课程性质（COURSE_NATURE1公共基础课，2学科基础课，3专业课）
	 */
	@ApiModelProperty(value = "课程性质（COURSE_NATURE1公共基础课，2学科基础课，3专业课）")
	@TableField("COURSE_PROPERTY")
	private String courseProperty;
	/**
	 * 修读方式（STUDY_MOD：1正常，3重修）
	 */
	@ApiModelProperty(value = "修读方式（STUDY_MOD：1正常，3重修）")
	@TableField("STUDY_MODE")
	private String studyMode;
	/**
	 * 成绩记录方式（1百分制，2等级制）
	 */
	@ApiModelProperty(value = "成绩记录方式（1百分制，2等级制）")
	@TableField("RECORD_MODE")
	private String recordMode;
	/**
	 * 成绩分数
	 */
	@ApiModelProperty(value = "成绩分数")
	@TableField("COURSE_SCORE")
	private BigDecimal courseScore;
	/**
	 * 成绩等级（A,B）
	 */
	@ApiModelProperty(value = "成绩等级（A,B）")
	@TableField("COURSE_GRADE")
	private String courseGrade;
	/**
	 * 学分
	 */
	@ApiModelProperty(value = "学分")
	@TableField("CREDIT")
	private BigDecimal credit;
	/**
	 * 绩点
	 */
	@ApiModelProperty(value = "绩点")
	@TableField("POINT")
	private BigDecimal point;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;


}
