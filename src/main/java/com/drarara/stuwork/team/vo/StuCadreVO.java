/*
 * Carries one student cadre record for API responses, extending the stored cadre entity with
 * display-only student, class, status and photo fields. Lombok generates accessors, and its
 * equality and hashing also compare the inherited entity fields, so two views that differ only in
 * cadre data are unequal.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.StuCadre;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工学生干部 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuCadreVO对象", description = "学工学生干部")
public class StuCadreVO extends StuCadre {

	/**
	 * Fixed serialization id for this view together with its inherited entity fields.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * Raw sex value, kept next to its readable label in sexName.
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "性别名称")
	private String sexName;

	@ApiModelProperty(value = "学院名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "班干部名称")
	private String cadreCodeName;

	@ApiModelProperty(value = "任职状态名称")
	private String tenureStatusName;

	/**
	 * Declared as String, so Jackson writes this count as JSON text, not as a number.
	 */
	@ApiModelProperty(value = "学生人数")
	private String studentNum;

	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;

	@ApiModelProperty(value = "人脸照片")
	private String facePhoto;

	@ApiModelProperty(value = "在校生照片")
	private String studentPhoto;

	@ApiModelProperty(value = "生活照片")
	private String personalPicture;

	@ApiModelProperty(value = "毕业生照片")
	private String graduationPicture;

}
