/*
 * Review states for a duty shift change, each with an int code and a Chinese label; getStatusCode
 * gives the number to store or compare.
 */
package com.drarara.stuwork.duty.enums;

/**
 * 调班审核状态(0：待审核；1：审核通过；2：拒绝)
 */
public enum DutyChangeCheckStatusEnum {

	wait(0, "待审核"),
	pass(1, "审核通过"),
	refuse(2, "拒绝");

	private int statusCode;
	private String statusDesc;

	private DutyChangeCheckStatusEnum(int statusCode, String statusDesc) {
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
