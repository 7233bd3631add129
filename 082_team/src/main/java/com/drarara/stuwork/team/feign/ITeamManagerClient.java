package com.drarara.stuwork.team.feign;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The user ids travel in the JSON body. currentUserId and identity travel as query parameters.
 */
@FeignClient(value = "drarara-stuwork-team")
public interface ITeamManagerClient {

	String API_PREFIX = "/client";
	String ADD_IDENTITY_BATCH = API_PREFIX + "/add_identity_batch";


	/**
	 * 批量添加
	 *
	 */
	@PostMapping(ADD_IDENTITY_BATCH)
	R<Boolean> addIdentityBatch(@RequestParam("currentUserId") Long currentUserId,@RequestParam("identity") String identity, @RequestBody List<Long> appIds);

}
