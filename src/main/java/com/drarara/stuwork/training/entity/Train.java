/*
 * Maps one row of STUWORK_ST_TRAIN to a MyBatis-Plus entity. Each row is a training topic with its
 * school year, audience, introduction and teacher, plus a registration window given by startTime
 * and endTime. Unlike the project entities, it has no id fields of its own and therefore no string
 * serialization for them. Both dates bind from request parameters and JSON as yyyy-MM-dd strings
 * without a time of day. Nothing here checks that startTime comes before endTime.
 */
package com.drarara.stuwork.training.entity;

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
 * 研修中心学员培训管理实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_TRAIN")
@ApiModel(value = "Train对象", description = "研修中心-学员培训管理")
public class Train extends TenantBasicEntity {

	/**
	 * Pins the serialization identifier, so adding columns keeps earlier serialized forms
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 培训专题
	*/
		@ApiModelProperty(value = "培训专题")
	@TableField("TRAIN_PROJECT")
		private String trainProject;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 面向对象
	*/
		@ApiModelProperty(value = "面向对象")
	@TableField("OBJECT_ORIENTED")
		private String objectOriented;
	/**
	* 专题介绍
	*/
		@ApiModelProperty(value = "专题介绍")
	@TableField("PROJECT_INTRODUCTION")
		private String projectIntroduction;
	/**
	* 培训老师
	*/
		@ApiModelProperty(value = "培训老师")
	@TableField("TRAIN_TEACHER")
		private String trainTeacher;
	/**
	* 报名开始时间
	*/
		@ApiModelProperty(value = "报名开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("START_TIME")
		private Date startTime;
	/**
	* 报名结束时间
	*/
		@ApiModelProperty(value = "报名结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("END_TIME")
		private Date endTime;


}
