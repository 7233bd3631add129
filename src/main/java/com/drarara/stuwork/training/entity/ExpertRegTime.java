/*
 * Tenant-scoped entity that holds one expert re-registration window as a start and an end date,
 * mapped to START_TIME and END_TIME.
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
 * 专家重新登记时间 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_EXPERT_REG_TIME")
@ApiModel(value = "ExpertRegTime对象", description = "专家重新登记时间")
public class ExpertRegTime extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Both ends are day-only and use the year-month-day pattern for request parameters and JSON;
	 * this class does not check that the start comes before the end.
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
