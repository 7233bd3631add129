/*
 * Maps one row of STUWORK_EDUCATION_INFO, an education entry (school, education level, degree) for
 * the member given by memberId. memberId goes out in JSON as a string. educationData holds the
 * start and end period as plain text, with no date parsing or format rule.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * callSuper true puts the BasicEntity fields into equals and hashCode as well.
 */
@Data
@TableName("STUWORK_EDUCATION_INFO")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EducationInfo对象", description = "学历信息")
public class EducationInfo extends BasicEntity {
	/**
	 * Fixed serialization version; changing it breaks reading earlier serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 研修人员id
	 */
	@ApiModelProperty(value = "研修人员id")
	@TableField(value = "MEMBER_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long memberId;
	/**
	 * 起止日期
	 */
	@ApiModelProperty(value = "起止日期")
	@TableField(value = "EDUCATION_DATA")
	private String educationData;
	/**
	 * 学校
	 */
	@ApiModelProperty(value = "学校")
	@TableField(value = "SCHOOL_NAME")
	private String schoolName;
	/**
	 * 学历
	 */
	@ApiModelProperty(value = "学历")
	@TableField(value = "EDUCATION_NAME")
	private String educationName;
	/**
	 * 学位
	 */
	@ApiModelProperty(value = "学位")
	@TableField(value = "DEGREE_NAME")
	private String degreeName;
}
