package com.drarara.stuwork.support.constant;

/**
 * @Description 中文符号类
 */
public interface CommonCnSymbol {
    /**
     * 中文逗号
     */
    public static String CN_COMMA = "，";
}
