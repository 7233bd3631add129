/*
 * Register-form states for a duty schedule: 0 while not yet added and 1 once added, with labels
 * from getStatusDesc.
 */
package com.drarara.stuwork.duty.enums;

/**
 * 值班登记表状态(0：待添加；1：已添加)
 */
public enum DutySchedulingFormStatusEnum {

	toAdd(0, "待添加"),
	added(1, "已添加");

	private int statusCode;
	private String statusDesc;

	private DutySchedulingFormStatusEnum(int statusCode, String statusDesc) {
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
