// Stand-in for SpringBlade's BladeRedisCache (not served on Maven Central at 3.7.1).
package org.springblade.core.redis.cache;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * The older name of BladeRedis; callers hand it on where a BladeRedis is taken.
 */
public class BladeRedisCache extends BladeRedis {

	public BladeRedisCache(RedisTemplate<String, Object> redisTemplate) {
		super(redisTemplate);
	}
}
