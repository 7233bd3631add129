// Stand-in for the framework's system service API: cache of the business dictionary, loaded through IDictBizClient.
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.IDictBizClient;

import java.util.List;
import java.util.Map;

public class DictBizCache {

	public static final String DICT_BIZ_CACHE = "blade:dictBiz";

	private static IDictBizClient dictBizClient;

	private static IDictBizClient getDictBizClient() {
		if (dictBizClient == null) {
			dictBizClient = SpringUtil.getBean(IDictBizClient.class);
		}
		return dictBizClient;
	}

	public static List<DictBiz> getList(String code) {
		return CacheUtil.get(DICT_BIZ_CACHE, "dict:list:", code, () -> getDictBizClient().getList(code).getData());
	}

	public static List<String> getValueList(String code) {
		return CacheUtil.get(DICT_BIZ_CACHE, "dict:value-list:", code, () -> getDictBizClient().getValueList(code).getData());
	}

	public static Map<String, String> getKeyValueMap(String code) {
		return CacheUtil.get(DICT_BIZ_CACHE, "dict:key-value:", code, () -> getDictBizClient().getKeyValueMap(code).getData());
	}

	public static Map<String, String> getValueKeyMap(String code) {
		return CacheUtil.get(DICT_BIZ_CACHE, "dict:value-key:", code, () -> getDictBizClient().getValueKeyMap(code).getData());
	}

	public static String getValue(String code, String dictKey) {
		Map<String, String> map = getKeyValueMap(code);
		return map == null ? null : map.get(dictKey);
	}

	public static String getValue(String code, Integer dictKey) {
		return getValue(code, String.valueOf(dictKey));
	}

	public static String getKey(String code, String dictValue) {
		return getValueKeyMap(code).get(dictValue);
	}
}
