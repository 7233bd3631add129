/*
 * Splits a comma-separated value into lists: the string variants drop null and blank entries, the
 * long variants keep only positive numbers, and the Distinct variants also drop repeats while
 * keeping first-seen order.
 */
package com.drarara.stuwork.bonus.condition;

import cn.hutool.core.util.StrUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;

public enum ConditionUtil {
	INSTANCE;

	public List<String> value2StringList(String value){
		return Func.toStrList(",",value).stream().filter(str -> str != null && StrUtil.isNotBlank(str)).collect(Collectors.toList());
	}

	public List<String> value2StringDistinctList(String value){
		return Func.toStrList(",",value).stream().filter(str -> str != null && StrUtil.isNotBlank(str)).distinct().collect(Collectors.toList());
	}

	public List<Long> value2LongList(String value){
		return Func.toLongList(",",value).stream().filter(longValue -> longValue != null && longValue != 0 && longValue>0).collect(Collectors.toList());
	}

	/**
	 * Example: "3,0,3,5" gives [3, 5] here and [3, 3, 5] from value2LongList.
	 */
	public List<Long> value2LongDistinctList(String value){
		return Func.toLongList(",",value).stream().filter(longValue -> longValue != null && longValue != 0 && longValue>0).distinct().collect(Collectors.toList());
	}


}
