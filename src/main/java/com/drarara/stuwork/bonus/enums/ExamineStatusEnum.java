/*
 * Codes are strings and not in declaration order: REJECT is "99" and REPORT "10". Compare by
 * getCode, never ordinal.
 */
package com.drarara.stuwork.bonus.enums;

/**
 * 奖学金审核状态：编码与描述
 */
public enum ExamineStatusEnum {
	UNCOMMITTED("0", "待提交"),
	REJECT("99", "退回"),
	PASS("1", "通过"),
	EXAMINING("2", "审核中"),
	REPORT("10", "待上报");

	private final String code;
	private final String desc;

	ExamineStatusEnum(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
