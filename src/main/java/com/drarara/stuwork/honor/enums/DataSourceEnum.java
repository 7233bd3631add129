package com.drarara.stuwork.honor.enums;

/**
 * 流程回调写入的荣誉数据来源
 */
public enum DataSourceEnum {
	/**
	 * Reuses HonorDataSourceEnum.APPLY's code, so both enums write the same value "1".
	 */
	STUDENT_APPLY(HonorDataSourceEnum.APPLY.getCode());

	private final String code;

	DataSourceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
