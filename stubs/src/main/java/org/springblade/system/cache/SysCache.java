// Stand-in for the framework's system service API: cache of departments, roles and parameters, loaded through ISysClient.
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;

import java.util.List;

public class SysCache {

	public static final String SYS_CACHE = "blade:sys";

	private static ISysClient sysClient;

	private static ISysClient getSysClient() {
		if (sysClient == null) {
			sysClient = SpringUtil.getBean(ISysClient.class);
		}
		return sysClient;
	}

	public static Dept getDept(Long id) {
		return CacheUtil.get(SYS_CACHE, "dept:id:", id, () -> found(getSysClient().getDept(id)));
	}

	public static String getDeptName(Long id) {
		Dept dept = getDept(id);
		return dept == null ? null : dept.getDeptName();
	}

	public static List<Dept> getDeptChild(Long deptId) {
		return CacheUtil.get(SYS_CACHE, "dept:child:", deptId, () -> getSysClient().getDeptChild(deptId).getData());
	}

	public static List<Dept> getDeptList(String deptCategory) {
		return CacheUtil.get(SYS_CACHE, "dept:category:", deptCategory, () -> getSysClient().getDeptList(deptCategory).getData());
	}

	public static List<Dept> getAllDept() {
		return CacheUtil.get(SYS_CACHE, "dept:all:", "all", () -> getSysClient().getAllDept().getData());
	}

	public static Role getRole(Long id) {
		return CacheUtil.get(SYS_CACHE, "role:id:", id, () -> found(getSysClient().getRole(id)));
	}

	public static String getRoleIdByAlias(String roleAlias) {
		return CacheUtil.get(SYS_CACHE, "role:alias:", roleAlias, () -> getSysClient().getRoleIdByAlias(roleAlias).getData());
	}

	public static String getParamByKey(String paramKey) {
		return ParamCache.getValue(paramKey);
	}

	/** A lookup that found nothing comes back as a failure. */
	private static <T> T found(R<T> r) {
		return r.isSuccess() ? r.getData() : null;
	}
}
