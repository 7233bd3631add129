// Stand-in for the epidemic-leave system at setting stuwork.daily.jyxy-url: issues access tokens and lists the leave rows stored in it by the day they begin.
package org.springblade.stub.jyxy;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@RestController
public class EpidemicLeaveSystem {

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final List<Map<String, Object>> rows = new CopyOnWriteArrayList<>();

	/** Stores a leave row (STUDENT_NUMBER, BEGIN_TIME, END_TIME, COMEBACK_TIME as yyyy-MM-dd HH:mm:ss, REASON, VEHICLE). */
	public void add(Map<String, Object> row) {
		rows.add(row);
	}

	@PostMapping("/jyxy/oauth2/accessToken")
	public JSONObject accessToken(@RequestParam String appKey, @RequestParam String appSecret) {
		String token = IdUtil.simpleUUID();
		tokens.add(token);
		return new JSONObject().set("status", "success").set("token", new JSONObject().set("accessToken", token));
	}

	/** The leaves that begin on CXRQ (yyyy-MM-dd), from offset, at most limit of them. */
	@PostMapping("/jyxy/api/metadata/V1.0/{object}/getList")
	public JSONObject getList(@RequestHeader("Authorization") String authorization, @PathVariable String object,
							  @RequestParam int offset, @RequestParam int limit, @RequestParam("CXRQ") String cxrq) {
		if (!tokens.contains(StrUtil.removePrefix(authorization, "Bearer "))) {
			return new JSONObject().set("status", "fail").set("message", "invalid token");
		}
		List<Map<String, Object>> found = rows.stream().filter(r -> StrUtil.startWith(String.valueOf(r.get("BEGIN_TIME")), cxrq))
			.skip(offset).limit(limit).collect(Collectors.toList());
		return new JSONObject().set("status", "success").set("rows", found);
	}
}
