/*
 * Holds the post-application settings: whether applying is switched on, the time type, the start
 * and end dates, and whether applying is possible now. Both dates are read and written as
 * yyyy-MM-dd, so any time of day is not carried.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 岗位申请配置
 *
 */
@Data
@ApiModel(value = "岗位申请配置", description = "勤工助学基础配置")
public class WorkstudyPostApplyPropVO {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "是否开启岗位申请")
	private String allowPostApply;

	@ApiModelProperty(value = "岗位申请时间类型")
	private String postApplyTimeType;

	@ApiModelProperty(value = "岗位申请开始时间")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date postApplyTimeStart;

	@ApiModelProperty(value = "岗位申请结束时间")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date postApplyTimeEnd;

	/**
	 * Starts as false, so it stays false unless it is set.
	 */
	@ApiModelProperty("当前是否可以申请")
	private Boolean canApply = false;
}
