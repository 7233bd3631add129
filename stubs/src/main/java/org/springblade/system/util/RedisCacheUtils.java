// Stand-in for the framework's system service API: hands out the BladeRedis bean to code that Spring does not create.
package org.springblade.system.util;

import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.SpringUtil;

public class RedisCacheUtils {

	public static BladeRedis getBladeRedis() {
		return SpringUtil.getBean(BladeRedis.class);
	}
}
