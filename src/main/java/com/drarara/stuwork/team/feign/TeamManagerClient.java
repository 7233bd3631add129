/*
 * Serves ITeamManagerClient over HTTP inside the team service. The batch call builds a minimal
 * user from the passed id and the request's tenant before delegating, and the lookup returns the
 * team record for one user id.
 */
package com.drarara.stuwork.team.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.service.ITeamManagerService;

import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
public class TeamManagerClient implements ITeamManagerClient {

	@Autowired
	private ITeamManagerService teamManagerService;

	/**
	 * This path literal equals ADD_IDENTITY_BATCH, so the two must be changed together.
	 */
	@Override
	@PostMapping("/client/add_identity_batch")
	public R<Boolean> addIdentityBatch(@RequestParam("currentUserId") Long currentUserId,
									   @RequestParam("identity") String identity,
									   @RequestBody List<Long> userIdList) {
		// Only userId and tenantId are set. The acting user comes from the parameter, not the
		// session, while the tenant still comes from the current request's auth context.
		BladeUser currentUser = new BladeUser();
		currentUser.setUserId(currentUserId);
		currentUser.setTenantId(AuthUtil.getTenantId());
		return R.data(teamManagerService.addIdentityBatch(userIdList, identity, currentUser));
	}

	@Override
	@GetMapping(GET_TEAM_MANAGER_BY_USER_ID)
	public R<TeamManager> getTeamManagerByUserId(@RequestParam("userId") Long userId) {
		// With false, getOne returns the first row instead of throwing when several rows match,
		// and the data is null when none match.
		return R.data(teamManagerService.getOne(Wrappers.<TeamManager>lambdaQuery().eq(TeamManager::getUserId, userId), false));
	}

}
