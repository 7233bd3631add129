/*
 * Constants for honor application details: status flags, dictionary codes for looking up honor
 * types and levels, a Chinese comma separator and a project tag.
 */
package com.drarara.stuwork.honor.constant;

/**
 * 荣誉申报明细常量
 */
public interface HonorDetailConstant {
	/**
	 * 申报状态
	 */
	String APPLY_STATUS_PASS = "1";

	/**
	 * 荣誉申报明细撤回状态
	 */
	String RESCIND_STATUS_PASS = "1";

	String RESCIND_STATUS_RESCINDED = "0";

	String PERSONAL_HONOR_TYPE_NAME = "个人荣誉称号";

	/**
	 * 荣誉类型字典代码 根据该字典代码可以获得荣誉类型
	 */
	String HONOR_TYPE_DICT_CODE = "honor_type";

	/**
	 * 来校前荣誉类型 代码
	 */
	String HONOR_TYPE_BEFORE_SCHOOL_DICT_CODE = "person_team";

	/**
	 *  来校前奖项等级代码
	 */
	String HONOR_LEVEL_BEFORE_SCHOOL_DICT_CODE = "AWARD_GRADE";
	/**
	 * 中文逗号
	 */
	String CHINESE_COMMA = "，";

	/**
	 * 项目标识
	 */
	String HONOR_CROWD_COVER_CATEGORY = "drarara-stuwork-honor";

	/**
	 * The only int here, distinct from the string "0" used by the status flags.
	 */
	int VALUE_ZERO = 0;

}
