package com.drarara.stuwork.bonus.constant;

/**
 * 简报常量
 */
public interface BonusBriefConstant {
    /**
     * 显示
     */
    String BRIEF_SHOW = "1";

    /**
     * 隐藏
     */
    String BRIEF_HIDE = "0";

    /**
     * 奖助学金获奖学生数标签
     */
    String BONUS_PERSON_COUNT_LABEL = "bonusPersonCount";

    /**
     * 奖助学金获奖总额标签
     */
    String BONUS_ALL_COUNT_LABEL = "bonusAllCount";

    /**
     * 奖助学金生均奖助额标签
     */
    String BONUS_AVERAGE_COUNT_LABEL = "bonusAverageCount";
}
