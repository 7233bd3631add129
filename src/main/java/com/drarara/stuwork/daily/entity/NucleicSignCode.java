/*
 * Maps one row of STUWORK_NUCLEIC_SIGN_CODE through MyBatis-Plus, with tenant-scoped base columns
 * inherited from TenantBasicEntity. The row holds a sign code's name, type and position, plus two
 * independent scan restrictions, one for students and one for teachers. Each restriction is a text
 * flag (comparisons must use strings such as "1", not numbers) paired with a start and end date.
 * The dates parse from request parameters and serialize to JSON with the same second-precision
 * pattern, so one string form works both ways. Nothing here checks that a start date precedes its
 * end date or that a flag is set when dates are given.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生核酸签到码管理表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_NUCLEIC_SIGN_CODE")
@ApiModel(value = "NucleicSignCode对象", description = "学生核酸签到码管理表")
public class NucleicSignCode extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 签到码名称
	 */
		@ApiModelProperty(value = "签到码名称")
		@TableField("SIGN_CODE_NAME")
		private String signCodeName;
	/**
	 * 签到码类型
	 */
		@ApiModelProperty(value = "签到码类型")
		@TableField("SIGN_CODE_TYPE")
		private String signCodeType;
	/**
	 * 签到码位置
	 */
		@ApiModelProperty(value = "签到码位置")
		@TableField("SIGN_CODE_POSITION")
		private String signCodePosition;
	/**
	 * 是否限制学生扫码（0不限制，1限制，默认0）
	 */
		@ApiModelProperty(value = "是否限制学生扫码（0不限制，1限制，默认0）")
		@TableField("STUDENT_LIMIT_FLAG")
		private String studentLimitFlag;
	/**
	 * 限制学生扫码开始时间
	 */
		@ApiModelProperty(value = "限制学生扫码开始时间")
		@TableField("STUDENT_LIMIT_START_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		private Date studentLimitStartDate;
	/**
	 * 限制学生扫码结束时间
	 */
		@ApiModelProperty(value = "限制学生扫码结束时间")
		@TableField("STUDENT_LIMIT_END_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		private Date studentLimitEndDate;
	/**
	 * 是否限制老师扫码（0不限制，1限制，默认0）
	 */
		@ApiModelProperty(value = "是否限制老师扫码（0不限制，1限制，默认0）")
		@TableField("TEACHER_LIMIT_FLAG")
		private String teacherLimitFlag;
	/**
	 * 限制老师扫码开始时间
	 */
		@ApiModelProperty(value = "限制老师扫码开始时间")
		@TableField("TEACHER_LIMIT_START_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		private Date teacherLimitStartDate;
	/**
	 * 限制老师扫码结束时间
	 */
		@ApiModelProperty(value = "限制老师扫码结束时间")
		@TableField("TEACHER_LIMIT_END_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		private Date teacherLimitEndDate;
	/**
	 * 备注
	 */
		@ApiModelProperty(value = "备注")
		@TableField("REMARKS")
		private String remarks;


}
