/*
 * String codes for the data source column: "1" marks a student application, "0" an entry made on
 * the management side.
 */
package com.drarara.stuwork.honor.enums;

/**
 * 荣誉数据来源（STUWORK_HONOR_DETAIL.DATA_SOURCE）：学生申请，或管理端录入（新增、导入）
 */
public enum HonorDataSourceEnum {
	APPLY("1"),
	INPUT("0");

	private final String code;

	HonorDataSourceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
