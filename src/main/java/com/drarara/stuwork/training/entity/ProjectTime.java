/*
 * Maps the period in which project registration is open for one school year to
 * STUWORK_ST_PROJECT_TIME. Both bounds are dates at day precision, and the same yyyy-MM-dd pattern
 * governs form binding through DateTimeFormat and JSON reading and writing through JsonFormat.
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
 * 项目立项登记开放时间 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_TIME")
@ApiModel(value = "ProjectTime对象", description = "项目立项登记开放时间")
public class ProjectTime extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * Because the pattern has no hour fields, any time of day carried by the Date is dropped when
	 * it is written to JSON.
	 */
	@ApiModelProperty(value = "开始时间")
	@TableField("START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;

	@ApiModelProperty(value = "结束时间")
	@TableField("END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;

}
