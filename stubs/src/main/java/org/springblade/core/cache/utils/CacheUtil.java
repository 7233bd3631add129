// Stand-in for SpringBlade's CacheUtil (not served on Maven Central at 3.7.1).
package org.springblade.core.cache.utils;

import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

import java.util.concurrent.Callable;

/**
 * Static access to the application's CacheManager; keys are keyPrefix + key, with no tenant part.
 */
public class CacheUtil {

	private static Cache getCache(String cacheName) {
		return SpringUtil.getBean(CacheManager.class).getCache(cacheName);
	}

	/**
	 * Returns the cached value, or loads it with valueLoader and caches it when not null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String cacheName, String keyPrefix, Object key, Callable<T> valueLoader) {
		Cache cache = getCache(cacheName);
		String cacheKey = keyPrefix + key;
		Cache.ValueWrapper cached = cache.get(cacheKey);
		if (cached != null) {
			return (T) cached.get();
		}
		T value;
		try {
			value = valueLoader.call();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (value != null) {
			cache.put(cacheKey, value);
		}
		return value;
	}

	public static void clear(String cacheName) {
		getCache(cacheName).clear();
	}
}
