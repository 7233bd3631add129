// Stand-in for SpringBlade's AuthFun (the root of @PreAuth expressions): blade 3.7.1's has no permissionAll()/permissionAllV2(), so this copy replaces it.
package org.springblade.core.secure.auth;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.AntPathMatcher;

import javax.servlet.http.HttpServletRequest;
import java.util.List;

public class AuthFun {

	private static final String ADMINISTRATOR = "administrator";
	private static final AntPathMatcher MATCHER = new AntPathMatcher();

	public boolean permitAll() {
		return true;
	}

	public boolean denyAll() {
		return hasRole(ADMINISTRATOR);
	}

	public boolean hasRole(String role) {
		return hasAnyRole(role);
	}

	public boolean hasAnyRole(String... role) {
		BladeUser user = SecureUtil.getUser();
		if (user == null || StringUtil.isBlank(user.getRoleName())) {
			return false;
		}
		String[] roles = Func.toStrArray(user.getRoleName());
		for (String r : role) {
			if (CollectionUtil.contains(roles, r)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasCrypto() {
		HttpServletRequest request = WebUtil.getRequest();
		String auth = request == null ? null : request.getHeader("blade-auth");
		if (StringUtil.isBlank(auth) && request != null) {
			auth = request.getParameter("blade-auth");
		}
		return SecureUtil.isCrypto(auth);
	}

	/**
	 * The user's roles hold an API scope (blade_scope_api via blade_role_scope) whose path matches this request.
	 */
	public boolean permissionAll() {
		BladeUser user = SecureUtil.getUser();
		HttpServletRequest request = WebUtil.getRequest();
		if (user == null || request == null) {
			return false;
		}
		if (hasRole(ADMINISTRATOR)) {
			return true;
		}
		List<Long> roleIds = Func.toLongList(user.getRoleId());
		if (roleIds.isEmpty()) {
			return false;
		}
		String in = String.join(",", java.util.Collections.nCopies(roleIds.size(), "?"));
		List<String> paths = SpringUtil.getBean(JdbcTemplate.class).queryForList("SELECT a.scope_path FROM blade_scope_api a"
			+ " JOIN blade_role_scope rs ON rs.scope_id = a.id WHERE a.is_deleted = 0 AND rs.role_id IN (" + in + ")", String.class, roleIds.toArray());
		String uri = request.getRequestURI();
		return paths.stream().filter(StringUtil::isNotBlank).anyMatch(p -> MATCHER.match(p, uri) || uri.endsWith(p));
	}

	public boolean permissionAllV2() {
		return permissionAll();
	}

}
