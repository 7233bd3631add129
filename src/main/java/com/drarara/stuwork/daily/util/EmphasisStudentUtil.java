/*
 * Translates comma-separated attention-type codes into dictionary labels and back, using two maps
 * taken from the business dictionary cache under attention_type. The code-to-label direction sorts
 * the codes first, so labels come out in sorted code order, while the label-to-code direction
 * keeps the input order.
 */
package com.drarara.stuwork.daily.util;

import cn.hutool.core.util.StrUtil;

import java.util.Arrays;
import java.util.Map;

import org.springblade.system.cache.DictBizCache;

/**
 * 重点关注的工具类。
 */
public class EmphasisStudentUtil {
	public static final String ATTENTION_TYPE = "attention_type";
	// 重点关注类别的分隔符号
	public static final String SEPARATOR = ",";

	/**
	 * Both maps are fetched once, when the class initializes, and every call shares them.
	 */
	private static final Map<String, String> attentionTypeKVMap = DictBizCache.getKeyValueMap(ATTENTION_TYPE);

	private static final Map<String, String> attentionTypeVKMap = DictBizCache.getValueKeyMap(ATTENTION_TYPE);


	public static String attentionTypeK2V(String strKey) {
		// A null or whitespace-only string yields null.
		if (StrUtil.isBlank(strKey)) {
			return null;
		}
		String[] keys = strKey.split(SEPARATOR);
		// Example: a lone "," passes the blank check, but split drops trailing empty strings and
		// returns an empty array, so the overload below returns null.
		return attentionTypeK2V(keys);
	}

	public static String attentionTypeK2V(String[] keys) {
		if (keys.length == 0) {
			return null;
		}
		// Sorts the caller's array in place, so codes B,A become A,B before lookup.
		Arrays.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			String val = attentionTypeKVMap.get(key);
			// A code with no map entry gives null, which StringBuilder appends as the text null.
			sb.append(SEPARATOR).append(val);
		}

		// Strips the leading separator, so ",LA,LB" becomes "LA,LB".
		return sb.toString().substring(SEPARATOR.length());
	}

	public static String attentionTypeV2K(String strVal) {
		String[] vals = strVal.split(SEPARATOR);
		StringBuilder sb = new StringBuilder();
		for (String val : vals) {
			String key = attentionTypeVKMap.get(val);
			sb.append(SEPARATOR).append(key);
		}
		return sb.toString().substring(SEPARATOR.length());
	}
}
