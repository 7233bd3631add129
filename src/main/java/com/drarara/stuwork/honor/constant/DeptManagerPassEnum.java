/*
 * Maps the department-manager review codes "0" and "1" to fixed fail and pass descriptions, which
 * are read through the two getters.
 */
package com.drarara.stuwork.honor.constant;

public enum DeptManagerPassEnum {
	/**院系审核结果 0：审核不通过，1：审核通过*/
	FAIL("0", "院系审核不通过"),
	PASS("1", "院系审核通过");

	private String passCode;
	private String passDesc;

	DeptManagerPassEnum(String passCode, String passDesc) {
		this.passCode = passCode;
		this.passDesc = passDesc;
	}

	public String getPassCode() {
		return passCode;
	}

	public String getPassDesc() {
		return passDesc;
	}

}
