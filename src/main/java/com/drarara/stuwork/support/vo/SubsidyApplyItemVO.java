/*
 * Standalone view object, not an entity subclass, describing one funding item a student can apply
 * for together with its batch, school year, application window and condition text.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生可申请的资助项目（批次内的项目）
 */
@Data
@ApiModel(value = "SubsidyApplyItemVO对象", description = "学生可申请项目")
public class SubsidyApplyItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are written as JSON strings so long values keep all digits in JavaScript.
	 */
	@ApiModelProperty(value = "项目ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long itemId;

	@ApiModelProperty(value = "项目名称")
	private String itemName;

	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * Written and parsed as year-month-day with 24-hour time to the second; a value outside that
	 * format fails Jackson parsing.
	 */
	@ApiModelProperty(value = "申请开始时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date startTime;

	@ApiModelProperty(value = "申请结束时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date endTime;

	@ApiModelProperty(value = "申请条件")
	private String conditionUnionName;
}
