/*
 * Maps a row of STUWORK_ACADEMIC_SUP_YEAR that marks, for each school year and term, whether
 * first-course and second-course support records have been generated. It uses the same schoolYear
 * and schoolTerm string columns as the per-student table. Both statuses are text codes, such as
 * "1", rather than booleans.
 */
package com.drarara.stuwork.academic.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学业帮扶学年记录表 实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_ACADEMIC_SUP_YEAR")
@ApiModel(value = "AcademicSupYear对象", description = "学业帮扶学年记录表")
public class AcademicSupYear extends TenantBasicEntity {

	/**
	 * Kept at 1L so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 学年
     */
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
    /**
     * 学期（0不分学期，1第一学期，2第二学期）
     */
		@ApiModelProperty(value = "学期（0不分学期，1第一学期，2第二学期）")
		@TableField("SCHOOL_TERM")
		private String schoolTerm;
    /**
     * 一课记录生成状态(0未生成，1已生成)
     */
		@ApiModelProperty(value = "一课记录生成状态(0未生成，1已生成)")
		@TableField("FIRST_STATUS")
		private String firstStatus;
    /**
     * 二课记录生成状态(0未生成，1已生成)
     */
		@ApiModelProperty(value = "二课记录生成状态(0未生成，1已生成)")
		@TableField("SECOND_STATUS")
		private String secondStatus;


}
