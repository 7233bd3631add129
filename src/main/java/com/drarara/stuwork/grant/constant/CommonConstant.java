/*
 * Shared string and integer codes for grant item types, item tree levels, grant modes, yes/no
 * flags and bonus sources, plus the root parent id. Compare these codes with equals rather than
 * ==. The Integer flags are boxed objects, and the codes are strings.
 */
package com.drarara.stuwork.grant.constant;

/**
 * 常用的一些静态常量
 *
 */
public interface CommonConstant {
	/**
	 * 顶级父节点
	 */
	public static final Long TOP_PARENT_ID = 0L;

	/**
	 * The item type codes "1", "2" and "3" match the ITEM_TYPE values listed on
	 * GrantBatch.itemType. Each code has a matching display name alongside it.
	 */
	public static final String ITEM_TYPE_BONUS = "1";

	public static final String ITEM_TYPE_BONUS_NAME = "奖学金";

	public static final String ITEM_TYPE_SUBSIDY = "2";

	public static final String ITEM_TYPE_SUBSIDY_NAME = "助学金";

	public static final String ITEM_TYPE_ALLOWANCE = "3";

	public static final String ITEM_TYPE_ALLOWANCE_NAME = "困难补助";

	public static final String ITEM_TREE_LEVEL_TYPE = "LEVEL_TYPE";

	public static final String ITEM_TREE_LEVEL_BATCH = "LEVEL_BATCH";

	public static final String ITEM_TREE_LEVEL_ITEM = "LEVEL_ITEM";

	public static final String GRANT_MODE_DISPOSABLE = "1";

	public static final String GRANT_MODE_MONTHLY = "2";

	public static final String GRANT_MODE_NOTHING = "3";

	/**
	 * Flags are Integer 1 and 0, not strings like the codes above.
	 */
	public static final Integer IS_YES = 1;

	public static final Integer IS_NO = 0;

	public static final String STUWORK_SYSTEM_NUMBER = "STUWORK_SYSTEM_NUMBER";

	/**
	 * Ordered by value, the codes run GOVERNMENT "1", SCHOOL "2", SOCIOLOGY "3", which differs
	 * from the order they are declared in.
	 */
	public static final String GOVERNMENT_BONUS = "1";

	public static final String SOCIOLOGY_BONUS = "3";

	public static final String SCHOOL_BONUS = "2";
}
