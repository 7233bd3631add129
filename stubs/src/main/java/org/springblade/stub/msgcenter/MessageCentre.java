// Stand-in for the campus message centre at collect.api.config.host (MsgCenter portlet, and the portal that PortalMessageUtil posts to): keeps every reminder, to-do and portal message it is sent.
package org.springblade.stub.msgcenter;

import cn.hutool.json.JSONObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RestController
public class MessageCentre {

	public static final String PORTAL_SEND = "/api/portal/message/send";

	private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

	@PostMapping({"/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push", "/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-push"})
	public JSONObject push(@RequestParam Map<String, String> form) {
		messages.add(new HashMap<>(form));
		return new JSONObject().set("retcode", "0").set("retjson", new JSONObject().set("refno", form.get("refno")));
	}

	@PostMapping(PORTAL_SEND)
	public JSONObject portalSend(@RequestBody Map<String, String> params) {
		messages.add(new HashMap<>(params));
		return new JSONObject().set("success", true);
	}

	/**
	 * 已收到的消息（表单或消息参数），按收到的先后
	 */
	public List<Map<String, String>> getMessages() {
		return messages;
	}
}
