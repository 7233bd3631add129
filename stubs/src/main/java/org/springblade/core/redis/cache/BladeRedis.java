// Stand-in for SpringBlade's BladeRedis (not served on Maven Central at 3.7.1).
package org.springblade.core.redis.cache;

import org.springframework.data.redis.core.RedisTemplate;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plain Redis operations over the framework's RedisTemplate.
 */
public class BladeRedis {

	private final RedisTemplate<String, Object> redisTemplate;

	public BladeRedis(RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	public void set(String key, Object value) {
		redisTemplate.opsForValue().set(key, value);
	}

	public void setEx(String key, Object value, long seconds) {
		redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) redisTemplate.opsForValue().get(key);
	}

	public Boolean exists(String key) {
		return redisTemplate.hasKey(key);
	}

	public Boolean expire(String key, long seconds) {
		return redisTemplate.expire(key, seconds, TimeUnit.SECONDS);
	}

	public Long rPush(String key, Object... values) {
		return redisTemplate.opsForList().rightPushAll(key, values);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> lRange(String key, long start, long end) {
		return (List<T>) redisTemplate.opsForList().range(key, start, end);
	}
}
