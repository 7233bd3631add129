/*
 * Clock-in states with int codes 1 and 2 and their labels.
 */
package com.drarara.stuwork.duty.enums;

/**
 * 打卡状态(1：正常打卡；2：未按时打卡)
 */
public enum DutyClockStatusEnum {

	/**
	 * Codes start at 1 here, unlike the review enums, which start at 0.
	 */
	clockOnTime(1, "正常打卡"),
	clockNotOnTime(2, "未按时打卡");

	private int statusCode;
	private String statusDesc;

	private DutyClockStatusEnum(int statusCode, String statusDesc) {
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
