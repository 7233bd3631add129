/*
 * Parses trimmed text into Integer or BigDecimal and returns null, rather than throwing, for null,
 * blank or malformed input.
 */
package com.drarara.stuwork.bonus.util;

import cn.hutool.core.util.StrUtil;

import java.math.BigDecimal;

/**
 * 数字文本解析：空白或不是数字时返回 null
 */
public class NumbericUtils {

	public static Integer parseInteger(String text) {
		try {
			// For example, " 42 " gives 42, while "4.2" and values outside int range give null.
			return StrUtil.isBlank(text) ? null : Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static BigDecimal parseBigDecimal(String text) {
		try {
			return StrUtil.isBlank(text) ? null : new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
