/*
 * Exposes one batch endpoint under "teamManagerBatch" that grants an identity to many teachers for
 * an operator named in the request. Its logic matches addIdentityBatch in TeamManagerController,
 * including the UserCache lookup and the per-entry BladeUser.
 */
package com.drarara.stuwork.team.controller;

import com.drarara.stuwork.team.service.ITeamManagerService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工队伍表
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("teamManagerBatch")
@PreAuth("permissionAllV2()")
@Api(value = "学工队伍表", tags = "学工队伍表接口")
public class TeamManagerBatchController extends BladeController {

	/**
	 * This is the only dependency; each identity change goes through its addIdentity method.
	 */
	private final ITeamManagerService teamManagerService;

	@PostMapping("/addIdentityBatch")
	public R<Boolean> addIdentityBatch(@RequestParam(value = "currentUserId") Long currentUserId,@RequestParam(value = "identity") String identity, @RequestBody List<Map<String,String>> userIdList){
		// The operator is read from UserCache using currentUserId, not from the security context.
		User user = UserCache.getUser(currentUserId);
		if(CollectionUtil.isNotEmpty(userIdList)){
			userIdList.stream().forEach((map)->{
				String teacherId = map.get("teacherId");
				// A new BladeUser carrying only the operator's id and tenant is built for each
				// entry.
				BladeUser currentUser = new BladeUser();
				currentUser.setUserId(user.getId());
				currentUser.setTenantId(user.getTenantId());
				// Long.valueOf throws on a missing or non-numeric teacherId, so later entries are
				// skipped while earlier ones have already been sent to addIdentity.
				teamManagerService.addIdentity(Long.valueOf(teacherId), identity, currentUser);
			});
		}
		return R.data(Boolean.TRUE);
	}
}
