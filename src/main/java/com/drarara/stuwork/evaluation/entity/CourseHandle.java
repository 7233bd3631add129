/*
 * Maps one row of STUWORK_EVAL_COURSE_HANDLE, tying a course code and a major id to the isTook
 * flag, which is held as a string. Lombok generates accessors and an equality check that includes
 * inherited TenantBasicEntity fields. majorId is already a String, so ToStringSerializer writes
 * the same text, and a null goes to BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * COURSE_HANDLE实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_COURSE_HANDLE")
@ApiModel(value = "CourseHandle对象", description = "CourseHandle对象")
public class CourseHandle extends TenantBasicEntity {

	/**
	 * Explicit serialization version; changing it breaks reading back CourseHandle instances that
	 * were serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 课程编号
	 */
	@ApiModelProperty(value = "课程编号")
	@TableField("COURSE_CODE")
	private String courseCode;
	/**
	 * 是否参与计算
	 */
	@ApiModelProperty(value = "是否参与计算")
	@TableField("IS_TOOK")
	private String isTook;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@TableField("MAJOR_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private String majorId;


}
