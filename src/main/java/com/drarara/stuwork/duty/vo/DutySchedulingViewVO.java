/*
 * Describes one area's duty for a given date: area id and name, the date and weekday text, the
 * duty teacher's id and a combined name-and-phone string. It also carries a list of DutyScheduling
 * records, a raw teacherMapData string and a string-to-string teacherMap. Instances are the values
 * in DutySchedulingView1VO.schedulingMap. The date is bound from request parameters and serialized
 * to JSON as yyyy-MM-dd, and Lombok @Data generates the accessors.
 */
package com.drarara.stuwork.duty.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.duty.entity.DutyScheduling;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 综合办公值班排班总览表
 */
@Data
@ApiModel(value = "DutySchedulingViewVO对象", description = "辅导员值班概览实体对象VO")
public class DutySchedulingViewVO implements Serializable {

	/**
	 * Fixed serial version for Serializable; the nested list and map travel with the object.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 区域id
	 */
	@ApiModelProperty("区域id")
	private String areaId;
	/**
	 * 区域名称
	 */
	@ApiModelProperty("区域名称")
	private String areaName;
	/**
	 * 值班日期 yyyy-MM-dd
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "排班日期")
	private LocalDate scheduleDate;

	/**
	 * 星期
	 */
	@ApiModelProperty("星期")
	private String weeks;

	/**
	 * 区域值班人及电话
	 */
	@ApiModelProperty("区域值班人及电话")
	private String teacherNamePhone;

	/**
	 * 区域值班人ID
	 */
	@ApiModelProperty("区域值班人ID")
	private String teacherId;

	/**
	 * 区域值班人
	 */
	private List<DutyScheduling> schedulingList;

	/**
	 * tescherIdMap数据处理前置
	 */
	@ApiModelProperty("tescherIdMap数据处理前置")
	private String teacherMapData;

	/**
	 * tescherIdMap数据
	 */
	private Map<String, String> teacherMap;
}
