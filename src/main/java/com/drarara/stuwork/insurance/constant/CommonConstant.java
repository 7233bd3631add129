package com.drarara.stuwork.insurance.constant;

/**
 * @Description: 学生保险常量
 */
public interface CommonConstant {
    /**是*/
    Integer IS_INSURE = 1;
    /**否*/
    Integer IS_NOT_INSURE = 0;
}
