/*
 * Helpers for workflow platform data: getting an application id out of a flow form address, and
 * indexing reply entries by process instance. The single enum constant acts as a shared stateless
 * instance.
 */
package com.drarara.stuwork.bonus.util;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.springblade.core.tool.utils.StringUtil;

public enum BonusFlowUtil {
	INSTANCE;

	/**
	 * 取流程表单地址中第一个 "=" 之后的部分作为应用id
	 */
	public String getYyid(String flowFormUrl) {
		// Empty when the address is blank or has no "="; otherwise split[1] is the text between
		// the first and any second "=", e.g. "form?yyid=app1" gives "app1".
		String yyid = "";
		if (StringUtil.isNotBlank(flowFormUrl) && flowFormUrl.contains("=")) {
			String[] split = flowFormUrl.split("=");
			yyid = split[1];
		}
		return yyid;
	}

	/**
	 * 以 processInstanceId 为键、data 中指定字段为值组成映射
	 */
	public Map<String, String> getValueMap(JSONObject jsonObject, String name) {
		Map<String, String> taskIdMap = new HashMap<>();
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				for (int i = 0; i < applyAnnex.size(); i++) {
					String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
					String nameId = applyAnnex.getJSONObject(i).getStr(name);
					// Entries missing either value are skipped; if a processInstanceId repeats,
					// the later entry's value replaces the earlier one.
					if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
						taskIdMap.put(flowId, nameId);
					}
				}
			}
		}
		return taskIdMap;
	}
}
