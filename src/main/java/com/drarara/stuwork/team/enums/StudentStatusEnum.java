/*
 * Maps the student status codes "1" and "0" to their display names.
 */
package com.drarara.stuwork.team.enums;

/**
 * 学生在校状态编码与名称
 */
public enum StudentStatusEnum {
	IN_SCHOOL("1", "在校"),
	OUT_SCHOOL("0", "离校");

	private final String status;
	private final String description;

	StudentStatusEnum(String status, String description) {
		this.status = status;
		this.description = description;
	}

	/**
	 * 按状态编码取名称，未知编码原样返回
	 */
	public static String getStatusDescription(String status) {
		// Scans both constants in declaration order. A null argument matches none and comes back
		// as null, and "2" comes back as "2".
		for (StudentStatusEnum e : values()) {
			if (e.status.equals(status)) {
				return e.description;
			}
		}
		return status;
	}
}
