/*
 * Each source is bound to a code constant from BonusConstant; callers compare or store getCode(),
 * not the enum name.
 */
package com.drarara.stuwork.bonus.enums;

import com.drarara.stuwork.bonus.constant.BonusConstant;

/**
 * 奖学金数据来源（STUWORK_BONUS_DETAIL.DATA_SOURCE）
 */
public enum DataSourceEnum {
	STUDENT_APPLY(BonusConstant.DATA_SOURCE_STUDENT_APPLY_CODE),
	INPUT(BonusConstant.DATA_SOURCE_MANAGER_ADD_CODE),
	NOMINATE(BonusConstant.DATA_SOURCE_NOMINATE_CODE);

	private final String code;

	DataSourceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
