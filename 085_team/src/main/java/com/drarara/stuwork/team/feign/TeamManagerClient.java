package com.drarara.stuwork.team.feign;

import com.drarara.stuwork.team.service.ITeamManagerService;

import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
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

	@Override
	@PostMapping("/client/add_identity_batch")
	public R<Boolean> addIdentityBatch(@RequestParam("userIdList") List<Long> userIdList,
									   @RequestParam("identity") String identity,
									   @RequestBody BladeUser currentUser) {
		return R.data(teamManagerService.addIdentityBatch(userIdList, identity, currentUser));
	}

}
