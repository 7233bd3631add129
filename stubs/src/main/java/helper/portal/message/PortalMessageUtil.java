// Stand-in for the portal message library (helper.portal.message): posts each message to the portal at collect.api.config.host.
package helper.portal.message;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.stub.msgcenter.MessageCentre;

import java.util.Map;

public class PortalMessageUtil {

	private static final PortalMessageUtil INSTANCE = new PortalMessageUtil();

	public static PortalMessageUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 发送门户消息，params: typeCode、taskId、target、handleUrl、content、businessId
	 */
	public String sendMessage(Map<String, String> params) {
		String host = SpringUtil.getContext().getEnvironment()
			.resolvePlaceholders("${collect.api.config.host:http://localhost:${local.server.port:${server.port:8100}}}");
		return HttpUtil.post(host + MessageCentre.PORTAL_SEND, JSONUtil.toJsonStr(params));
	}
}
