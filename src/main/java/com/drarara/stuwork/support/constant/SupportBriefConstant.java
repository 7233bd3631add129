/*
 * Defines the string flags "1" and "0" for showing or hiding an item in the support brief, and the
 * keys of its four summary figures.
 */
package com.drarara.stuwork.support.constant;

/**
 * @description 资助基本信息常量
 */
public interface SupportBriefConstant {

    /**
     * 是否在资助工作简报内显示【1是0否】
     */
    String BRIEF_SHOW = "1";
    String BRIEF_HIDE = "0";

    /** 贫困生人数 */
    String DIFFICULT_STUDENT_COUNT_LABEL = "difficultStudentCount";

    /** 资助人数（人次） */
    String SUPPORT_PERSON_COUNT_LABEL = "supportPersonCount";

    /** 资助总金额（万元） */
    String SUPPORT_ALL_COUNT_LABEL = "supportAllCount";

    /** 平均资助金额（元） */
    String SUPPORT_AVERAGE_COUNT_LABEL = "supportAverageCount";
}
