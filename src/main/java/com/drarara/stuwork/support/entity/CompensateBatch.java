/*
 * Describes one compensation batch: its name, school year, grade, training levels and open date
 * range, stored in STUWORK_COMPENSATE_BATCH. It extends BasicEntity and maps the tenant id in a
 * field of its own.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 基层就业补偿批次表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_COMPENSATE_BATCH")
@ApiModel(value = "CompensateBatch对象", description = "基层就业补偿批次表")
public class CompensateBatch extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "批次名称")
	@TableField("BATCH_NAME")
	private String batchName;

	@ApiModelProperty(value = "申请学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "年级")
	@TableField("GRADE")
	private String grade;

	/**
	 * Several levels share this one string, separated by commas, so readers must split it to get
	 * each level.
	 */
	@ApiModelProperty(value = "培养层次（多个以逗号分隔）")
	@TableField("TRAINING_LEVEL")
	private String trainingLevel;

	/**
	 * Start and end bind from request parameters and serialize as yyyy-MM-dd.
	 */
	@ApiModelProperty(value = "开始日期")
	@TableField("START_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;

	@ApiModelProperty(value = "结束日期")
	@TableField("END_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
}
