/*
 * Names the dictionary types used by duty scheduling, each pairing a dictionary type code with a
 * readable description.
 */
package com.drarara.stuwork.duty.enums;

/**
 * 值班排期常用字典
 *
 */

public enum DutyDictEnum {

	/**
	 * 字典类型
	 */
	inputType("duty_data_entry_mode", "值班管理-数据录入方式"), //
	autoFields("duty_register_auto_field", "值班管理-登记表自动获取字段"), //
	haveSituation("duty_have_situation", "值班管理-有无情况"), //
	;

	/**
	 * Dictionary type code; the description next to it is only a human-readable label.
	 */
	private String statusCode;
	private String statusDesc;

	private DutyDictEnum(String statusCode, String statusDesc) {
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
