// Stand-in for the framework's system service API: cache of system parameter values, loaded through ISysClient.
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.feign.ISysClient;

public class ParamCache {

	public static final String PARAM_CACHE = "blade:param";

	private static ISysClient sysClient;

	private static ISysClient getSysClient() {
		if (sysClient == null) {
			sysClient = SpringUtil.getBean(ISysClient.class);
		}
		return sysClient;
	}

	/** Placeholders such as ${server.port} in a stored value are resolved by this process, so the address params point at it. */
	public static String getValue(String paramKey) {
		String value = CacheUtil.get(PARAM_CACHE, "param:value:", paramKey, () -> getSysClient().getParamValue(paramKey).getData());
		return value == null ? null : SpringUtil.getContext().getEnvironment().resolvePlaceholders(value);
	}
}
