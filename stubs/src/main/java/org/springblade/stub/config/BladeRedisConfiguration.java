// Stand-in for SpringBlade's redis configuration that registers BladeRedis (not served on Maven Central at 3.7.1).
package org.springblade.stub.config;

import org.springblade.core.redis.cache.BladeRedisCache;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

@Configuration(proxyBeanMethods = false)
public class BladeRedisConfiguration {

	/**
	 * One bean answers both BladeRedis and BladeRedisCache injections.
	 */
	@Bean
	public BladeRedisCache bladeRedis(RedisTemplate<String, Object> redisTemplate) {
		return new BladeRedisCache(redisTemplate);
	}
}
