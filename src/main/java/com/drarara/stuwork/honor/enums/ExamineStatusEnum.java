/*
 * String codes for the apply status column: "1" is passed, "2" is under examination.
 */
package com.drarara.stuwork.honor.enums;

/**
 * 荣誉申请审核状态（STUWORK_HONOR_DETAIL.APPLY_STATUS）
 */
public enum ExamineStatusEnum {
	PASS("1"),
	EXAMINING("2");

	private final String code;

	ExamineStatusEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
