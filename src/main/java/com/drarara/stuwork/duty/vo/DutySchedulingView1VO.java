/*
 * Holds one day's row of the duty overview: the date, its weekday text, and a map from string keys
 * to per-area DutySchedulingViewVO entries. The date is read from request parameters and written
 * to JSON as yyyy-MM-dd, and Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.drarara.stuwork.duty.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Map;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 *综合办公值班排班总览表
 */
@Data
@ApiModel(value = "DutySchedulingViewVO对象", description = "辅导员值班概览实体对象VO")
public class DutySchedulingView1VO implements Serializable {

	/**
	 * Fixed serial version, so changing fields does not by itself change the serialized form's
	 * version check.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 值班日期 yyyy-MM-dd
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "排班日期")
	private LocalDate courrentDate;

	/**
	 * 星期
	 */
	@ApiModelProperty("星期")
	private String weeks;
	/**
	 * schedulingMap
	 */
	private Map<String, DutySchedulingViewVO> schedulingMap;
}
