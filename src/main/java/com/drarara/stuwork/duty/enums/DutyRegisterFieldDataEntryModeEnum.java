/*
 * Data-entry modes of a register field, with String codes that follow dictionary
 * duty_data_entry_mode. Compare codes with equals, not ==, because they are Strings.
 */
package com.drarara.stuwork.duty.enums;

/**
 * 登记表字段数据录入方式(字典duty_data_entry_mode)
 */
public enum DutyRegisterFieldDataEntryModeEnum {

	auto("1", "自动获取"),
	handInput("2", "手动输入"),
	checkInput("3", "单选/输入");

	private String statusCode;
	private String statusDesc;

	private DutyRegisterFieldDataEntryModeEnum(String statusCode, String statusDesc) {
		this.statusCode = statusCode;
		this.statusDesc = statusDesc;
	}

	public String getStatusCode() {
		return this.statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}
}
