package com.drarara.stuwork.support.constant;

/**
 * 缓存
 *
 */
public interface CacheConstant {
	/**
	 * 学生资助缓存名
	 */
	String STUWORK_SUPPORT_CACHE = "stuwork:support";

	/**
	 * 资助等级缓存名
	 */
	String SUPPORT_LEVEL_CACHE = STUWORK_SUPPORT_CACHE + ":support:level";

	/**
	 * 社会资助缓存名
	 */
	String SOCIAL_ITEM_CACHE = STUWORK_SUPPORT_CACHE + ":social:item";

	/**
	 * 国家奖助缓存名
	 */
	String SUBSIDY_ITEM_CACHE = STUWORK_SUPPORT_CACHE + ":subsidy:item";

	/**
	 * 国家奖助名额分配缓存名
	 */
	String SUBSIDY_QUOTA_LEVEL_CACHE = STUWORK_SUPPORT_CACHE + ":subsidy:quota";

	/**
	 * 列表缓存名
	 */
	String LIST_CACHE = "list:";

	/**
	 * 全部缓存名
	 */
	String ALL_CACHE = "all";

	/**
	 * 可用缓存名
	 */
	String USABLE_CACHE = "usable";

	/**
	 * 启用缓存名
	 */
	String ENABLE_CACHE = "enable";

	/**
	 * 贫困生缓存名
	 */
	String POVERTY_ALL_CACHE = STUWORK_SUPPORT_CACHE + ":poverty";


}
