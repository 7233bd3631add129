/*
 * Declares a Feign client to the same team service for bulk-adding an identity to a list of user
 * ids by POST. It also fetches teacher cache entries by GET, returned as a map keyed by staff
 * number. Results come back wrapped in R.
 */
package com.drarara.stuwork.team.feign;

import com.drarara.basedata.entity.TeacherCache;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
	value = "drarara-stuwork-team"
)
public interface ITeamManagerClient {

	/**
	 * Same prefix value as the department manager client, which targets the same service.
	 */
	String API_PREFIX = "/client";
	String ADD_IDENTITY_BATCH = API_PREFIX + "/add_identity_batch";
	/**
	 * This path is snake_case, unlike the hyphenated paths in the department manager client, so it
	 * must be matched exactly.
	 */
	String GET_NO2CACHE_MAP = API_PREFIX + "/get_No2Cache_Map";
	/**
 	 * @Description: 批量添加身份
	 * @Param: 用户id
	 */
	@PostMapping(ADD_IDENTITY_BATCH)
	R<Boolean> addIdentityBatch(@RequestParam("userIdList") List<Long> userIdList,String identity);

	/**
 	 * @Description: 获取教师缓存
	 * @return: 教师Map<工号,TeacherCache>
	 */
	@GetMapping(GET_NO2CACHE_MAP)
	R<Map<String,TeacherCache>> getNo2CacheMap(String no);
}
