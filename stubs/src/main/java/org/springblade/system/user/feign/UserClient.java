// Stand-in for the framework's user service: answers IUserClient from table blade_user.
package org.springblade.system.user.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dept;
import org.springblade.system.mapper.DeptMapper;
import org.springblade.system.mapper.UserMapper;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.vo.UserVO;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A missing user is answered with a failure (the framework writes null data as {}).
 */
@RestController
@AllArgsConstructor
public class UserClient implements IUserClient {

	private final UserMapper userMapper;
	private final DeptMapper deptMapper;

	@Override
	public R<User> userInfoById(Long userId) {
		User user = userMapper.selectById(userId);
		// A missing user gives a failed result here, while SpringBlade's own UserClient wraps the
		// result of getById in R.data, so it answers success with null data.
		return user == null ? R.fail(ResultCode.NOT_FOUND) : R.data(user);
	}

	@Override
	public R<UserInfo> userInfo(String tenantId, String account) {
		User user = getByAccount(tenantId, account);
		if (user == null) {
			return R.fail(ResultCode.NOT_FOUND);
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setUser(user);
		return R.data(userInfo);
	}

	@Override
	public R<UserVO> getUserVo(String tenantId, String account) {
		User user = getByAccount(tenantId, account);
		if (user == null) {
			return R.fail(ResultCode.NOT_FOUND);
		}
		UserVO userVO = BeanUtil.copy(user, UserVO.class);
		List<Long> deptIds = Func.toLongList(user.getDeptId());
		if (!deptIds.isEmpty()) {
			userVO.setDeptName(deptMapper.selectBatchIds(deptIds).stream().map(Dept::getDeptName).collect(Collectors.joining(",")));
		}
		return R.data(userVO);
	}

	@Override
	public R<Boolean> updateById(UserDTO user) {
		boolean updated = userMapper.updateById(user) > 0;
		CacheUtil.clear(UserCache.USER_CACHE);
		return status(updated);
	}

	@Override
	public R<Boolean> updateUserRoleBatch(List<User> users) {
		users.forEach(user -> setRoleId(user.getId(), user.getRoleId()));
		CacheUtil.clear(UserCache.USER_CACHE);
		return status(true);
	}

	@Override
	public R<Boolean> addRoleIdByUserId(String roleId, Long userId) {
		User user = userMapper.selectById(userId);
		if (user == null) {
			return status(false);
		}
		List<String> roleIds = new ArrayList<>(Func.toStrList(user.getRoleId()));
		if (!roleIds.contains(roleId)) {
			roleIds.add(roleId);
			setRoleId(userId, Func.join(roleIds));
			CacheUtil.clear(UserCache.USER_CACHE);
		}
		return status(true);
	}

	@Override
	public R<Boolean> removeRoleIdByUserId(String roleIds, Long userId) {
		User user = userMapper.selectById(userId);
		if (user == null) {
			return status(false);
		}
		List<String> removed = Func.toStrList(roleIds);
		setRoleId(userId, Func.join(Func.toStrList(user.getRoleId()).stream().filter(id -> !removed.contains(id)).collect(Collectors.toList())));
		CacheUtil.clear(UserCache.USER_CACHE);
		return status(true);
	}

	@Override
	public R<Boolean> grant(String userIds, String roleIds) {
		Func.toLongList(userIds).forEach(userId -> setRoleId(userId, roleIds));
		CacheUtil.clear(UserCache.USER_CACHE);
		return status(true);
	}

	/**
	 * The framework writes null data as {}, which does not read back as a Boolean: the outcome is
	 * always carried in data too.
	 */
	private static R<Boolean> status(boolean success) {
		ResultCode resultCode = success ? ResultCode.SUCCESS : ResultCode.FAILURE;
		return R.data(resultCode.getCode(), success, resultCode.getMessage());
	}

	private User getByAccount(String tenantId, String account) {
		return userMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getTenantId, tenantId).eq(User::getAccount, account).last("limit 1"));
	}

	private void setRoleId(Long userId, String roleId) {
		userMapper.update(null, Wrappers.<User>lambdaUpdate().set(User::getRoleId, roleId).eq(User::getId, userId));
	}
}
