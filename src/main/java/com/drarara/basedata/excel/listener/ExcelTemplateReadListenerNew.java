/*
 * Adapts the batch import listener for subclasses that need the dictionary client during
 * validation. The caller passes in the redis handle instead of it being looked up, and importEnd
 * does nothing.
 */
package com.drarara.basedata.excel.listener;

import com.drarara.basedata.excel.template.ExcelTemplate;

import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.feign.IDictClient;

/**
 * Excel导入读监听器：由调用方传入redis缓存，并带字典客户端供校验使用；导入结束无需额外处理时不必实现 importEnd。
 */
public abstract class ExcelTemplateReadListenerNew<T extends ExcelTemplate> extends ExcelTemplateReadListenerV1<T> {
	protected IDictClient iDictClient;

	public ExcelTemplateReadListenerNew(BladeRedis redisCache, BladeUser user, IDictClient iDictClient) {
		super(redisCache, user);
		this.iDictClient = iDictClient;
	}

	/**
	 * Empty, so doAfterAllAnalysed goes straight from the final flushes to marking the progress
	 * value complete.
	 */
	@Override
	public void importEnd() {
	}
}
