package com.drarara.stuwork.support.constant;

/**
 * 缓存key常量
 *
 */
public interface CacheConstant {
	/**
	 * 学生资助缓存前缀
	 */
	String STUWORK_SUPPORT_CACHE = "stuwork:support";
	/**
	 * 大类别级别缓存key
	 */
	String SUPPORT_LEVEL_CACHE = "stuwork:support:support:level";
	/**
	 * 社会资助项目级别缓存key
	 */
	String SOCIAL_ITEM_CACHE = "stuwork:support:social:item";

	/**
	 * 认定类别 补助缓存key
	 */
	String SUBSIDY_ITEM_CACHE = "stuwork:support:subsidy:item";
	/**
	 * 认定类别 补助 维护 配额的级别缓存key
	 */
	String SUBSIDY_QUOTA_LEVEL_CACHE = "stuwork:support:subsidy:quota";

	/**
	 * 学费资助缓存key
	 */
	String TUITION_QUOTA_LEVEL_CACHE = "stuwork:support:tuition:quota";
	/**
	 * 列表缓存key
	 */
	String LIST_CACHE = "list:";
	/**
	 * 全部缓存key
	 */
	String ALL_CACHE = "all";
	/**
	 * 可用的缓存key
	 */
	String USABLE_CACHE = "usable";
	/**
	 * 开启的缓存key
	 */
	String ENABLE_CACHE = "enable";

	/**
	 * 贫困生认定缓存key
	 */
	String POVERTY_ALL_CACHE = "stuwork:support:poverty";

}
