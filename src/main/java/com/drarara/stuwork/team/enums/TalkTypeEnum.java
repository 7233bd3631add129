/*
 * Pairs two talk types with the int codes 1 and 2. These differ from ordinal(), which gives 0 and
 * 1, so read getTypeCode() to get the code.
 */
package com.drarara.stuwork.team.enums;

/**
 * 谈话类型（1：单人谈话；2：多人谈话）
 */
public enum TalkTypeEnum {
	singleStudent(1),
	multiStudent(2);

	private final int typeCode;

	TalkTypeEnum(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return typeCode;
	}
}
