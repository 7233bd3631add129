/*
 * Maps one counselor's yearly assessment record, tied to the tenant through TenantBasicEntity, to
 * table STUWORK_TUTOR_EXAMINE through MyBatis-Plus. Lombok generates the accessors, and its equals
 * and hashCode include the superclass fields. Bean Validation requires teacherId, assessmentYear
 * and moduleFlag to be non-null.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * TutorExamine实体类
 */

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_EXAMINE")
@ApiModel(value = "TutorExamine对象", description = "辅导员考核评价表")
public class TutorExamine extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教工id")
	@TableField(value = "TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;

	/**
	 * The year is a String, so validation checks only that it is present, not its format.
	 */
	@ApiModelProperty(value = "考核/自评年度")
	@TableField(value = "ASSESSMENT_YEAR")
	@NotNull(message = "考核/自评年度不能为空")
	private String assessmentYear;

	@ApiModelProperty(value = "学校年度考核结果")
	@TableField(value = "ANNUAL_ASSESSMENT_SCHOOL")
	private String annualAssessmentSchool;

	/**
	 * This and the following work-area fields are optional free-text strings; nothing here checks
	 * their content.
	 */
	@ApiModelProperty(value = "思想理论教育和价值引导")
	@TableField(value = "THINK_THEORY_AND_VALUE_GUIDE")
	private String thinkTheoryAndValueGuide;

	@ApiModelProperty(value = "党建和班级建设")
	@TableField(value = "CLASS_CONSTRUCTION")
	private String classConstruction;

	@ApiModelProperty(value = "学风建设")
	@TableField(value = "SCHOOL_TRADITION_CONSTRUCTION")
	private String schoolTraditionConstruction;

	@ApiModelProperty(value = "学生日常事务管理")
	@TableField(value = "DAILY_AFFAIRS")
	private String dailyAffairs;

	@ApiModelProperty(value = "心理健康教育与咨询工作")
	@TableField(value = "CONSULT")
	private String consult;

	@ApiModelProperty(value = "网络思想政治教育")
	@TableField(value = "POLITICAL_EDUCATION")
	private String politicalEducation;

	@ApiModelProperty(value = "校园危机事件应对")
	@TableField(value = "CRISIS_EVENTS")
	private String crisisEvents;

	@ApiModelProperty(value = "职业规划与就业创业指导")
	@TableField(value = "CAREER_PLANNING")
	private String careerPlanning;

	@ApiModelProperty(value = "理论和事件研究")
	@TableField(value = "THEORY_AND_PRACTICAL")
	private String theoryAndPractical;

	/**
	 * Per its description, 0 marks the school's annual result and 1 marks self-evaluation, but as
	 * a String any non-null value passes validation.
	 */
	@ApiModelProperty(value = "模块标识，0.学校年度考核结果1.工作自评")
	@TableField(value = "MODULE_FLAG")
	@NotNull(message = "模块标识不能为空")
	private String moduleFlag;

}
