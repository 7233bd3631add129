/*
 * Shared string codes for exam item types, exam modes and averaging methods; as interface fields
 * they are implicitly public static final and are inlined into code that uses them.
 */
package com.drarara.stuwork.team.constant;

/**
 *
 * @Description 常量： 全局通用
 */
public interface CommonConstant {

        String EXAM_ITEM_TYPE_MODULE = "1";
        String EXAM_ITEM_TYPE_TOPIC = "2";
        /**
         * Mode codes are strings, so comparisons need equals rather than ==.
         */
        String EXAM_MODE_STUDENT = "1";
        String EXAM_MODE_DEPT = "2";
        String EXAM_MODE_STUDENT_AFFAIRS = "3";
        String EXAM_MODE_STUDENT_SELF = "4";
        String EXAM_MODE_STUDENT_SCENE = "5";
        String EXAM_MODE_STUDENT_PLUS = "9";

        /**
         * 平均值取法 1. 均值
         */
        String CALCULATION_METHOD_AVERAGE = "1";
        /**
         * 平均值取法 2. 中间数的平均数
         */
        String CALCULATION_METHOD_TRIMMEAN = "2";

}
