/*
 * Default helpers that controllers can mix in: one builds a 500 error response from an exception,
 * the others split comma-separated strings into cleaned lists.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.util.StrUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;

public interface IControllerCommon {

    /**
     * 异常数据返回R
     * @param e 异常
     * @return R
     */
    default R buildR(Exception e){
        R r = R.status(false);
        // R.status(false) gives a failure envelope; the code is then forced to 500.
        r.setCode(500);
        r.setMsg(e.getMessage());
        return r;
    }

    default boolean notBlank(String value) {
        return StrUtil.isNotBlank(value);
    }

	/**
	 * 如果字符串非空，则将该字符串转换为list，通过,号来分割，并移除空字符串
	 */
	default List<String> getListFromValue(String value) {
		if (notBlank(value)) {
			return Func.toStrList(",", value).stream().filter(str -> StrUtil.isNotBlank(str))
					.collect(Collectors.toList());
		}
		// Blank input yields null, not an empty list, so callers must null-check.
		return null;
	}

	/**
	 * 如果字符串非空，则将该字符串转换为Long的list，通过,号来分割，并移除空值和非正数
	 */
	default List<Long> getLongListFromValue(String value) {
		if (notBlank(value)) {
			// Keeps only positive ids; "3,0,5" becomes [3, 5].
			return Func.toLongList(",", value).stream()
					.filter(longValue -> longValue != null && longValue != 0 && longValue > 0)
					.collect(Collectors.toList());
		}
		return null;
	}
}
