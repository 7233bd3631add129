/*
 * Shared string codes for the support module. They cover support category and quota scheme keys,
 * the placeholder grade name, condition-set check results and logic relations, and subsidy item
 * allocation types.
 */
package com.drarara.stuwork.support.constant;

/**
 * 通用常量编码
 *
 */
public interface CommonConstant {

	// 数据接口相关

	/**
	 * 民政贫困生
	 */
	String SUPPORT_CATEGORY_POVERTY = "support_category_poverty";

	/**
	 * 社会捐助
	 */
	String SUPPORT_CATEGORY_SOCIAL_SUPPORT = "support_category_social_support";

	/**
	 * 校内困难补助
	 */
	String SUPPORT_CATEGORY_ALLOWANCE = "support_category_allowance";

	/**
	 * 困难补助人员名额分配方案
	 */
	String ALLOWANCE_QUOTA_SCHEME = "allowance_quota_scheme";

	/**
	 * 困难补助人员名额分配方案明细
	 */
	String ALLOWANCE_QUOTA_DETAIL = "allowance_quota_detail";

	/**
	 * 国家奖助学金
	 */
	String SUPPORT_CATEGORY_SUBSIDY = "support_category_subsidy";

	/**
	 * 国家奖助学金人员名额分配方案
	 */
	String SUPPORT_SUBSIDY_QUOTA_SCHEME = "support_subsidy_quota_scheme";

	/**
	 * 国家奖助学金人员名额分配方案明细
	 */
	String SUPPORT_SUBSIDY_QUOTA_DETAIL = "support_subsidy_quota_detail";

	/**
	 * 无 年级名称
	 */
	String NO_GRADE_NAME = "无";

	// 条件集检查

	/**
	 * 条件集检查结果编码
	 */
	String CONDITION_CHECK_SUCCESS_CODE = "1";
	/**
	 * The success and failure codes are the strings "1" and "0", not numbers, so they compare as
	 * strings.
	 */
	String CONDITION_CHECK_SUCCESS_MSG = "成功";
	String CONDITION_CHECK_FALSE_CODE = "0";
	String CONDITION_CHECK_FALSE_MSG = "失败";
	String CONDITION_CHECK_SET_NOT_FOUND = "未获取到相关条件配置";

	/**
	 * 条件集逻辑关系编码
	 */
	String CONDITION_LOGIC_RELATION_AND = "and";
	/**
	 * Relation codes are the lower-case words "and" and "or", and each has a display label in the
	 * matching _NAME constant.
	 */
	String CONDITION_LOGIC_RELATION_OR = "or";
	String CONDITION_LOGIC_RELATION_AND_NAME = "且";
	String CONDITION_LOGIC_RELATION_OR_NAME = "或";

	/**
	 * 奖助项目分配类型
	 */
	String SUBSIDY_ITEM_ALLOCATION_PEOPLE = "1";
	/**
	 * Type "1" allocates a subsidy item by number of people and "2" by amount.
	 */
	String SUBSIDY_ITEM_ALLOCATION_AMOUNT = "2";
}
