/*
 * Lists the roles in the duty module, each pairing a role code string with a display name.
 */
package com.drarara.stuwork.duty.enums;

/**
 * 角色枚举类
 */
public enum  RoleEnum {

	/**
	 * 学工处管理员
	 */
	admin("student_worker","学工处管理员"),
	/**
	 * 院系管理员
	 */
	deptAdmin("dept_manager","院系管理员"),
	/**
	 * 学工处(补打卡审核)
	 */
	adminRelockCheck("student_worker_reclock_check","学工处(补打卡审核)"),


	deptScheduling("dept_scheduling","院系排班人员")

	;


	/**
	 * Role code string, which differs from the enum constant name; for example, admin carries
	 * student_worker.
	 */
	private String statusCode;
	private String statusDesc;

	private RoleEnum(String statusCode, String statusDesc) {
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
