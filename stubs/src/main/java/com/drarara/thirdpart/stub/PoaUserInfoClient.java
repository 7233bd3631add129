// Stand-in for the cloud platform's user directory (drarara-thirdpart) behind IPoaUserInfoClient: answers from blade_user.
package com.drarara.thirdpart.stub;

import cn.hutool.json.JSONObject;
import com.drarara.thirdpart.feign.IPoaUserInfoClient;
import lombok.AllArgsConstructor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
public class PoaUserInfoClient implements IPoaUserInfoClient {

	private final JdbcTemplate jdbcTemplate;

	@Override
	public JSONObject getUserInfoByAccount(@RequestParam("account") String account) {
		List<Map<String, Object>> users = jdbcTemplate.queryForList(
			"SELECT id, account, real_name FROM blade_user WHERE account = ? AND is_deleted = 0", account);
		JSONObject result = new JSONObject();
		result.set("success", !users.isEmpty());
		if (!users.isEmpty()) {
			Map<String, Object> user = users.get(0);
			result.set("data", new JSONObject()
				.set("accountId", String.valueOf(user.get("id")))
				.set("account", user.get("account"))
				.set("userName", user.get("real_name")));
		}
		return result;
	}
}
