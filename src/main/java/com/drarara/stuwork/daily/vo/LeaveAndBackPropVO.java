/*
 * Holds the leave and return-from-leave settings as plain strings, including renewal, day limits
 * and notification options. Lombok @Data generates the accessors, equals, hashCode and toString,
 * and the Swagger annotations describe each field in the API docs. The class itself does no
 * parsing or validation of these values.
 */
package com.drarara.stuwork.daily.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * LeaveAndBackPropVO对象
 */
@Data
@ApiModel(value = "LeaveAndBackPropVO对象",description = "请销假参数配置")
public class LeaveAndBackPropVO {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "是否开启续假")
	private String releaveApply;

	/**
	 * The renewal count is kept as a String, so a reader must convert it before doing arithmetic.
	 */
	@ApiModelProperty(value = "续假次数")
	private String releaveNum;

	@ApiModelProperty(value = "请假时间范围限制")
	private String leaveDaysLimit;

	@ApiModelProperty(value = "请假提交时间与请假开始时间间隔最大天数")
	private String leaveAndBackDaysLimit;

	@ApiModelProperty(value = "请假(续请)时长限制")
	private String leaveDurationLimit;

	@ApiModelProperty(value = "设置时长标识")
	private String setDurationFlag;

	/**
	 * This limit covers a whole leave, while the next two cap the initial leave and each renewal
	 * separately.
	 */
	@ApiModelProperty(value = "单次请假总时长最大天数")
	private String singleLeaveTotalDaysLimit;

	@ApiModelProperty(value = "单次请假时长最大天数")
	private String singleLeaveDaysLimit;

	@ApiModelProperty(value = "单次续请时长最大天数")
	private String singleReleaveDaysLimit;

	@ApiModelProperty(value = "请假通知")
	private String leaveNotifyFlag;

	@ApiModelProperty(value = "通知对象")
	private String leaveNotifyObj;

	@ApiModelProperty(value = "通知方式")
	private String leaveNotifyWay;

	@ApiModelProperty(value = "销假通知")
	private String backNotifyFlag;

	@ApiModelProperty(value = "销假提醒时间")
	private String backNotifyDays;

	@ApiModelProperty(value = "提醒对象")
	private String backNotifyObj;

	@ApiModelProperty(value = "提醒方式")
	private String backNotifyWay;

}
