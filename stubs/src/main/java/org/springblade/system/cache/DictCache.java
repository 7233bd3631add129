// Stand-in for the framework's system service API: cache of the system dictionary, loaded through IDictClient.
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;

import java.util.List;
import java.util.Map;

public class DictCache {

	public static final String DICT_CACHE = "blade:dict";

	private static IDictClient dictClient;

	private static IDictClient getDictClient() {
		if (dictClient == null) {
			dictClient = SpringUtil.getBean(IDictClient.class);
		}
		return dictClient;
	}

	public static Dict getById(Long id) {
		return CacheUtil.get(DICT_CACHE, "dict:id:", id, () -> found(getDictClient().getById(id)));
	}

	public static List<Dict> getList(String code) {
		return CacheUtil.get(DICT_CACHE, "dict:list:", code, () -> getDictClient().getList(code).getData());
	}

	public static List<String> getValueList(String code) {
		return CacheUtil.get(DICT_CACHE, "dict:value-list:", code, () -> getDictClient().getValueList(code).getData());
	}

	public static Map<String, String> getKeyValueMap(String code) {
		return CacheUtil.get(DICT_CACHE, "dict:key-value:", code, () -> getDictClient().getKeyValueMap(code).getData());
	}

	public static Map<String, String> getValueKeyMap(String code) {
		return CacheUtil.get(DICT_CACHE, "dict:value-key:", code, () -> getDictClient().getValueKeyMap(code).getData());
	}

	public static String getValue(String code, String dictKey) {
		return getKeyValueMap(code).get(dictKey);
	}

	public static String getValue(String code, Integer dictKey) {
		return getValue(code, String.valueOf(dictKey));
	}

	public static String getKey(String code, String dictValue) {
		return getValueKeyMap(code).get(dictValue);
	}

	/** A lookup that found nothing comes back as a failure. */
	private static <T> T found(R<T> r) {
		return r.isSuccess() ? r.getData() : null;
	}
}
