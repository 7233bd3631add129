// Stand-in for the framework's user service API: feign client of users (blade-user).
package org.springblade.system.user.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.vo.UserVO;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

@FeignClient(value = "blade-user")
public interface IUserClient {

	String API_PREFIX = "/client/user";
	String USER_INFO_BY_ID = API_PREFIX + "/user-info-by-id";
	String USER_INFO = API_PREFIX + "/user-info";
	String USER_VO = API_PREFIX + "/user-vo";
	String UPDATE_BY_ID = API_PREFIX + "/update-by-id";
	String UPDATE_USER_ROLE_BATCH = API_PREFIX + "/update-user-role-batch";
	String ADD_ROLE_ID = API_PREFIX + "/add-role-id";
	String REMOVE_ROLE_ID = API_PREFIX + "/remove-role-id";
	String GRANT = API_PREFIX + "/grant";

	@GetMapping(USER_INFO_BY_ID)
	R<User> userInfoById(@RequestParam(value = "userId", required = false) Long userId);

	@GetMapping(USER_INFO)
	R<UserInfo> userInfo(@RequestParam("tenantId") String tenantId, @RequestParam("account") String account);

	@GetMapping(USER_VO)
	R<UserVO> getUserVo(@RequestParam("tenantId") String tenantId, @RequestParam("account") String account);

	@PostMapping(UPDATE_BY_ID)
	R<Boolean> updateById(@RequestBody UserDTO user);

	/** Stores the role ids of each given user. */
	@PostMapping(UPDATE_USER_ROLE_BATCH)
	R<Boolean> updateUserRoleBatch(@RequestBody List<User> users);

	/** Adds the role id to the user's role ids. */
	@PostMapping(ADD_ROLE_ID)
	R<Boolean> addRoleIdByUserId(@RequestParam("roleId") String roleId, @RequestParam("userId") Long userId);

	/** Removes the comma-separated role ids from the user's role ids. */
	@PostMapping(REMOVE_ROLE_ID)
	R<Boolean> removeRoleIdByUserId(@RequestParam("roleIds") String roleIds, @RequestParam("userId") Long userId);

	/** Sets the role ids of the comma-separated users. */
	@PostMapping(GRANT)
	R<Boolean> grant(@RequestParam("userIds") String userIds, @RequestParam("roleIds") String roleIds);
}
