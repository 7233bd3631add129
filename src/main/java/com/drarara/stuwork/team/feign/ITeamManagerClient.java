/*
 * Feign contract for calling the service named drarara-stuwork-team. It has one POST that grants
 * an identity to a list of users on behalf of a given user, and one GET that looks up a user's
 * team record.
 */
package com.drarara.stuwork.team.feign;

import com.drarara.stuwork.team.entity.TeamManager;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The user ids travel in the JSON body. currentUserId and identity travel as query parameters.
 */
@FeignClient(value = "drarara-stuwork-team")
public interface ITeamManagerClient {

	/**
	 * Interface fields are implicitly public static final, so the implementing controller can
	 * reuse these paths in its mappings, as it does with GET_TEAM_MANAGER_BY_USER_ID.
	 */
	String API_PREFIX = "/client";
	String ADD_IDENTITY_BATCH = API_PREFIX + "/add_identity_batch";
	String GET_TEAM_MANAGER_BY_USER_ID = API_PREFIX + "/get_team_manager_by_user_id";


	/**
	 * 批量添加
	 *
	 */
	@PostMapping(ADD_IDENTITY_BATCH)
	R<Boolean> addIdentityBatch(@RequestParam("currentUserId") Long currentUserId,@RequestParam("identity") String identity, @RequestBody List<Long> appIds);

	/**
	 * 按用户id查学工队伍身份
	 */
	@GetMapping(GET_TEAM_MANAGER_BY_USER_ID)
	R<TeamManager> getTeamManagerByUserId(@RequestParam("userId") Long userId);

}
