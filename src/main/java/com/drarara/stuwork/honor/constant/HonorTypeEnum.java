/*
 * Maps each honor type to a string code, "1" for personal and "2" for team, and a display name.
 */
package com.drarara.stuwork.honor.constant;

/**
* @Description 荣誉类型枚举类
*/
public enum HonorTypeEnum {
	/**
	 * 个人荣誉称号
	 */
	PERSONAL_HONOR("1", "个人荣誉称号"),
	/**
	 * 集体荣誉称号
	 */
	TEAM_HONOR("2", "集体荣誉称号");

	private String honorTypeCode;
	private String honorTypeName;

	HonorTypeEnum(String honorTypeCode, String honorTypeName) {
		this.honorTypeCode = honorTypeCode;
		this.honorTypeName = honorTypeName;
	}

	public String getHonorTypeCode() {
		return honorTypeCode;
	}

	/**
	 * Enum constants are singletons, so calling this setter changes the code for every user of
	 * that constant in the JVM.
	 */
	public void setHonorTypeCode(String honorTypeCode) {
		this.honorTypeCode = honorTypeCode;
	}

	public String getHonorTypeName() {
		return honorTypeName;
	}

	public void setHonorTypeName(String honorTypeName) {
		this.honorTypeName = honorTypeName;
	}
}
