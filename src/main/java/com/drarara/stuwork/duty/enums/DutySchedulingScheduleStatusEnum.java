/*
 * Lists the states of a duty schedule entry, with a numeric code and a label for each: waiting to
 * clock in, on time, late, and two make-up clock-in cases.
 */
package com.drarara.stuwork.duty.enums;

/**
 * 值班辅导员排期枚举类
 *
 */


/**
 * 排期状态
 */

public enum DutySchedulingScheduleStatusEnum {

	/**
	 * 待打卡-排期状态字典
	 */
	wait(0,"待打卡"),
	/**
	 * 正常打卡-排期状态字典
	 */
	clockOnTime(1,"正常打卡"),
	/**
	 * 未按时打卡-排期状态字典
	 */
	clockNotOnTime(2,"未按时打卡"),
	/**
	 * 未打卡补打卡-排期状态字典
	 */
	reclockForNotClock(3,"未打卡补打卡"),
	/**
	 * 未按时打卡补打卡-排期状态字典
	 */
	reclockForClockNotOnTime(4,"未按时打卡补打卡")
	;

	/**
	 * Numeric code for each state, running 0 to 4 in declaration order.
	 */
	private int statusCode;
	private String statusDesc;

	private DutySchedulingScheduleStatusEnum(int statusCode, String statusDesc) {
		this.statusCode = statusCode;
		this.statusDesc = statusDesc;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}



}
