/*
 * Holds one student's poverty level and level name, together with the student number, id, school
 * year and term, as a standalone bean. Lombok's equals and hashCode compare only these six fields.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PovertyLevelVO视图实体
 */

@Data
@EqualsAndHashCode
@ApiModel(value = "PovertyLevelVO对象", description = "贫困生等级")
public class PovertyLevelVO{

	private static final long serialVersionUID = 1L;


	/**
	 * 困难等级
	 */
	@ApiModelProperty("困难等级")
	private String povertyLevel;


	/**
	 * 困难等级名称
	 */
	@ApiModelProperty("困难等级名称")
	private String povertyLevelName;

	/**
	 * 学号
	 */
	@ApiModelProperty("学号")
	private String studentNo;


	/**
	 * 学生id
	 */
	@ApiModelProperty("学生id")
	private Long studentId;


	/**
	 * 学年
	 */
	@ApiModelProperty("学年")
	private String schoolYear;


	/**
	 * The term value, kept beside schoolYear; like the other five fields, it takes part in equals
	 * and hashCode.
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
}
