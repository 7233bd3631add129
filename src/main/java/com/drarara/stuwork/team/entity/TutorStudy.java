/*
 * Maps one row of the STUWORK_TUTOR_STUDY table, an education history entry for a counselor
 * identified by teacherId, to a Java object through MyBatis-Plus, inheriting tenant and base
 * columns from TenantBasicEntity. Lombok supplies accessors and an equals and hashCode that
 * include the inherited fields. Every declared column carries @NotNull, which is checked only when
 * validation is triggered and, on String fields, still accepts an empty string.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * @className: TutorStudy
 * @description: 辅导员学业成长表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_STUDY")
@ApiModel(value = "TutorStudyf对象", description = "辅导员学业成长表")
public class TutorStudy extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * A Long, unlike majorId and degreeId, which are stored as strings.
	 */
	@ApiModelProperty("教工id")
	@TableField("TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;

	@ApiModelProperty("学历类型")
	@TableField("EDUCATION_CATEGORY")
	@NotNull(message = "学历类型不能为空")
	private String educationCategory;

	@ApiModelProperty("毕业学校")
	@TableField("GRADUATE_UNIVERSITY")
	@NotNull(message = "毕业学校不能为空")
	private String graduateUniversity;

	@ApiModelProperty("毕业学校类别")
	@TableField("GRADUATE_UNIVERSITY_CATEGORY")
	@NotNull(message = "毕业学校类别不能为空")
	private String graduateUniversityCategory;

	/**
	 * Both dates in this class bind from request parameters and JSON in yyyy-MM-dd form, so only
	 * the day is kept.
	 */
	@ApiModelProperty("毕业时间")
	@TableField("GRADUATION_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@NotNull(message = "毕业时间不能为空")
	private Date graduationDate;

	@ApiModelProperty("学制")
	@TableField("EDUCATIONAL_SYSTEM")
	@NotNull(message = "学制不能为空")
	private String educationalSystem;

	@ApiModelProperty("学位授予时间")
	@TableField("DEGREE_AWARD_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@NotNull(message = "学位授予时间不能为空")
	private Date degreeAwardDate;

	@ApiModelProperty("学校类别名称")
	@TableField("UNIVERSITY_CATEGORY_NAME")
	@NotNull(message = "毕业学校类别名称不能为空")
	private String universityCategoryName;

	/**
	 * Each id here is paired with a name column and both are required, so a record holds the
	 * display text itself.
	 */
	@ApiModelProperty("专业id")
	@TableField("MAJOR_ID")
	@NotNull(message = "专业id不能为空")
	private String majorId;

	@ApiModelProperty("专业名称")
	@TableField("MAJOR_NAME")
	@NotNull(message = "专业名称不能为空")
	private String majorName;

	@ApiModelProperty("学位id")
	@TableField("DEGREE_ID")
	@NotNull(message = "学位id不能为空")
	private String degreeId;

	@ApiModelProperty("学位名称")
	@TableField("DEGREE_NAME")
	@NotNull(message = "学位名称不能为空")
	private String degreeName;

}
