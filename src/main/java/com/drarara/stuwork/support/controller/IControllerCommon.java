/*
 * Default helpers that a controller can mix in to build failure responses and to split
 * comma-separated ID strings into filtered lists.
 */
package com.drarara.stuwork.support.controller;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;

/**
 * 功能描述：控制器共用接口
 */
public interface IControllerCommon {

	/**
	 * 功能描述：负责创建 R 对象
	 * @param e 异常信息
	 */
	default R buildR(Exception e) {
		// Builds a status-false result with code 500 and the exception's message, which may itself
		// be null.
		R r = R.status(false);
		r.setCode(500);
		r.setMsg(e.getMessage());
		return r;
	}

	/**
	 * 功能描述：判断字符串非null且非空：false 表示为空
	 */
	default boolean notBlank(String value) {
		return StringUtils.isNotBlank(value);
	}

	/**
	 * 功能描述：获取所有非空字符串ID的列表
	 * @param value 以逗号分隔的ID字符串 "1,2,3,4,5"
	 */
	default List<String> getListFromValue(String value) {
		if (notBlank(value)) {
			List<String> list = Func.toStrList(",", value);
			return list
					.stream()
					.filter(str -> StringUtils.isNotBlank(str))
					.collect(Collectors.toList());
		}
		// Blank or null input yields null rather than an empty list, so callers must check for
		// null.
		return null;
	}

	/**
	 * 功能描述：获取所有大于零的整数ID的列表
	 * @param value 以逗号分隔的ID字符串 "1,2,3,4,5"
	 */
	default List<Long> getLongListFromValue(String value) {
		if (notBlank(value)) {
			List<Long> list = Func.toLongList(",", value);
			return list
					.stream()
					.filter(id -> (id != null && id != 0L && id > 0))
					.collect(Collectors.toList());
		}
		return null;
	}

}
