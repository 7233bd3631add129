// Stand-in for the sign-in service (blade-auth): issues the framework's token for a blade_user row after checking its password.
package org.springblade.stub.auth;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.launch.constant.TokenConstant;
import org.springblade.core.secure.AuthInfo;
import org.springblade.core.secure.TokenInfo;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Role;
import org.springblade.system.mapper.RoleMapper;
import org.springblade.system.mapper.UserMapper;
import org.springblade.system.user.entity.User;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * POST /blade-auth/token with the client in the Basic header (checked against blade_client by the
 * framework). blade_user.password holds DigestUtil.encrypt of the md5 hex of the plain password.
 */
@RestController
@AllArgsConstructor
public class TokenEndpoint {

	public static final String TOKEN_PATH = "/blade-auth/token";

	private final UserMapper userMapper;
	private final RoleMapper roleMapper;

	@PostMapping(TOKEN_PATH)
	public R<AuthInfo> token(@RequestParam(defaultValue = "000000") String tenantId,
							 @RequestParam String account, @RequestParam String password) {
		User user = userMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getTenantId, tenantId).eq(User::getAccount, account).last("limit 1"));
		if (user == null || !DigestUtil.encrypt(DigestUtil.md5Hex(password)).equals(user.getPassword())) {
			return R.fail("账号或密码错误");
		}
		List<Long> roleIds = Func.toLongList(user.getRoleId());
		String roleName = roleIds.isEmpty() ? "" : roleMapper.selectBatchIds(roleIds).stream().map(Role::getRoleAlias).collect(Collectors.joining(","));

		Map<String, String> claims = new HashMap<>(16);
		claims.put(TokenConstant.USER_ID, String.valueOf(user.getId()));
		claims.put(TokenConstant.ACCOUNT, user.getAccount());
		claims.put(TokenConstant.USER_NAME, user.getName());
		claims.put("real_name", user.getRealName());
		claims.put(TokenConstant.ROLE_ID, user.getRoleId());
		claims.put(TokenConstant.ROLE_NAME, roleName);
		claims.put(TokenConstant.DEPT_ID, user.getDeptId());
		claims.put(TokenConstant.TENANT_ID, user.getTenantId());
		TokenInfo tokenInfo = SecureUtil.createJWT(claims, "audience", "issuser", TokenConstant.ACCESS_TOKEN);

		// The answer built here carries no refresh token, unlike SpringBlade's own sign-in
		// service, whose token answer also holds one for renewing the access token.
		AuthInfo authInfo = new AuthInfo();
		authInfo.setAccessToken(tokenInfo.getToken());
		authInfo.setTokenType(TokenConstant.BEARER);
		authInfo.setExpiresIn(tokenInfo.getExpire());
		authInfo.setUserId(user.getId());
		authInfo.setTenantId(user.getTenantId());
		authInfo.setAccount(user.getAccount());
		authInfo.setUserName(user.getName());
		authInfo.setAuthority(roleName);
		return R.data(authInfo);
	}
}
