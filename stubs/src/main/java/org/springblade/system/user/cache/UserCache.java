// Stand-in for the framework's user service API: cache of users, loaded through IUserClient.
package org.springblade.system.user.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;

public class UserCache {

	public static final String USER_CACHE = "blade:user";

	private static IUserClient userClient;

	private static IUserClient getUserClient() {
		if (userClient == null) {
			userClient = SpringUtil.getBean(IUserClient.class);
		}
		return userClient;
	}

	public static User getUser(Long userId) {
		return CacheUtil.get(USER_CACHE, "user:id:", userId, () -> found(getUserClient().userInfoById(userId)));
	}

	public static User getUser(String tenantId, String account) {
		return CacheUtil.get(USER_CACHE, "user:account:", tenantId + ":" + account, () -> {
			UserInfo userInfo = found(getUserClient().userInfo(tenantId, account));
			return userInfo == null ? null : userInfo.getUser();
		});
	}

	/** A lookup that found nothing comes back as a failure. */
	private static <T> T found(R<T> r) {
		return r.isSuccess() ? r.getData() : null;
	}
}
