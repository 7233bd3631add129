/*
 * Holds four snake_case string keys, as public static constants, for poverty level, bonus, subsidy
 * and honor counts.
 */
package com.drarara.stuwork.daily.constant;

public class CountMulInfoConstant {
    public static final String POVERTY_LEVEL_COUNT="poverty_level_count";
    public static final String POVERTY_BONUS_COUNT="poverty_bonus_count";
    public static final String POVERTY_SUBSIDY_COUNT="poverty_subsidy_count";
    public static final String POVERTY_HONOR_COUNT="poverty_honor_count";
}
