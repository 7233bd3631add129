/*
 * Carries a leave record together with its extension request data, adding extension fields to the
 * inherited leave-and-return view; Lombok generates accessors, and equality also compares the
 * inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveExtendVO extends LeaveAndBackVO {

	@ApiModelProperty(value = "续请标识")
	private String extendLeaveFlag;
	/**
	 * Both annotations use the same minute-precision pattern, so request binding and JSON output
	 * agree and seconds are dropped.
	 */
	@ApiModelProperty(value = "续请开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private Date extendLeaveStartTime;
	@ApiModelProperty(value = "续请结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private Date extendLeaveEndTime;
	/**
	 * Day count and duration are kept as strings, so callers must parse them for any arithmetic.
	 */
	@ApiModelProperty(value = "续请天数")
	private String extendLeaveDays;
	@ApiModelProperty(value = "续请时长")
	private String extendLeaveTimes;
	@ApiModelProperty(value = "续请原因")
	private String extendLeaveReason;
	@ApiModelProperty(value = "续请审核状态")
	private String extendLeaveStatus;
	@ApiModelProperty(value = "续请审核状态名称")
	private String extendLeaveStatusName;
	@ApiModelProperty(value = "可续请标识")
	private String canExtendLeaveFlag;
	@ApiModelProperty(value = "续请数据来源")
	private String extendDataSources;
	@ApiModelProperty(value = "续请流程实例id")
	private String extendFlowId;
	@ApiModelProperty(value = "续请流程表单id")
	private String extendFfid;
	@ApiModelProperty(value = "续请应用id")
	private String extendFid;
	@ApiModelProperty(value = "续请流程任务id")
	private String extendTaskId;
	@ApiModelProperty(value = "续请申请时间")
	private String extendCreateTime;
	@ApiModelProperty(value = "续请次数")
	private String extendNum;
	@ApiModelProperty(value = "续请总时长")
	private String extendTotalTimes;
	/**
	 * Unlike the start and end times above, this date has no format annotations, so binding and
	 * Jackson use their default date handling.
	 */
	@ApiModelProperty(value = "续请结束时间")
	private Date extendEndTime;
	/**
	 * Holds records of this same type, so each entry can carry its own nested extension list.
	 */
	@ApiModelProperty(value = "续请记录")
	private List<LeaveExtendVO> extendLeaves;
	@ApiModelProperty(value = "续请记录")
	private String canExtendLeaveDetail;
	@ApiModelProperty(value = "销假详情标识")
	private String canExtendBackDetail;
	@ApiModelProperty(value = "是否可销假标识")
	private String canExtendBackFlag;


	@ApiModelProperty(value = "续假名称")
	private String extendName;
	/**
	 * Primitive long, so an unset value reads as 0 rather than null, unlike the string fields.
	 */
	@ApiModelProperty(value = "续请小时时长")
	private long extendLeaveHours;


}
