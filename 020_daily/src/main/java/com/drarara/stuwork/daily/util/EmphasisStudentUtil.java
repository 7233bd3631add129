/*
 * Converts attention-type dictionary entries between comma-separated keys and comma-separated
 * values, reading the key-to-value and value-to-key maps that DictBizCache holds under
 * ATTENTION_TYPE.
 */
package com.drarara.stuwork.daily.util;

import cn.hutool.core.util.StrUtil;

import java.util.Arrays;
import java.util.Map;

import org.springblade.system.cache.DictBizCache;

public class EmphasisStudentUtil {
	public static final String ATTENTION_TYPE = "attention_type";
	public static final String SEPARATOR = ",";

	/**
	 * 将逗号分隔的关注类型字典键转换为对应的字典值
	 */
	public static String attentionTypeK2V(String strKey) {
		// A null, empty or blank string returns null before any dictionary lookup.
		if (StrUtil.isBlank(strKey)) return null;
		String[] keys = strKey.split(SEPARATOR);
		return attentionTypeK2V(keys);
	}

	/**
	 * 将关注类型字典键排序后转换为逗号分隔的字典值
	 */
	public static String attentionTypeK2V(String[] keys) {
		Map<String, String> attentionTypeKVMap = DictBizCache.getKeyValueMap(ATTENTION_TYPE);
		if (keys.length == 0) return null;
		// Sorts the caller's array in place, so "2,1" and "1,2" give the same output text.
		Arrays.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			String val = attentionTypeKVMap.get(key);
			sb.append(SEPARATOR).append(val);
		}
		// Each pass writes a separator before its value, so the first character is dropped: sorted
		// keys 1 and 2 give ",v1,v2", which becomes "v1,v2".
		return sb.toString().substring(1);
	}

	/**
	 * 将逗号分隔的关注类型字典值转换为对应的字典键
	 */
	public static String attentionTypeV2K(String strVal) {
		Map<String, String> attentionTypeVKMap = DictBizCache.getValueKeyMap(ATTENTION_TYPE);
		String[] vals = strVal.split(SEPARATOR);
		StringBuilder sb = new StringBuilder();
		for (String val : vals) {
			String key = attentionTypeVKMap.get(val);
			sb.append(SEPARATOR).append(key);
		}

		return sb.toString().substring(1);
	}
}
