/*
 * Pulls values from workflow responses: the yyid part of a form URL, and per-instance fields from
 * the entries under "data". Each method tolerates null or missing input by returning an empty
 * result.
 */
package com.drarara.stuwork.support.utils;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.utils.StringUtil;

/**
 * 获取补贴分配管理流程id或流程节点id工具类
 */
public enum SubsidyFlowUtil {
	INSTANCE;

	/**
	 * 根据formFlowUrl返回其中yyid参数之后的内容
	 * @param formFlowUrl formFlowUrl
	 * @return
	 */
	public String getSubsidyFlowUrlYyidByFormFlowUrl (String formFlowUrl) {
		String yyId = "";
		if (StringUtil.isNotBlank(formFlowUrl) && formFlowUrl.contains("yyid=")) {
			// Keeps the text after the first "yyid=", up to any later "yyid=". For example,
			// "x?yyid=7&t=1" gives "7&t=1".
			yyId = formFlowUrl.split("yyid=")[1];
		}
		return yyId;
	}

	/**
	 * 获取List中所有的JSONObject的"processInstanceId"，并保存到List中返回
	 */
	public List<String> getFlowIdList(JSONObject jsonObject) {
		// Returns an empty list when the object is null or "data" is missing or empty.
		List<String> flowIdList = new ArrayList<>();
		if (jsonObject != null) {
			// 获取整个返回的json里data对应的值 (内容为一个List<>)
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if ((applyAnnex != null) && (!applyAnnex.isEmpty()) ) {
				// Entries without processInstanceId add null, so the list length always matches
				// the array size.
				for(int i = 0; i < applyAnnex.size(); i++){
					// 获取到List集合中每个JSONObject的"processInstanceId"的值
					flowIdList.add(applyAnnex.getJSONObject(i).getStr("processInstanceId"));
				}
			}
		}
		return flowIdList;
	}

	/**
	 * 以List中每个JSONObject的"processInstanceId"为key，name(所要找的key)对应的值为value，保存到Map中返回
	 */
	public  Map<String, String> getValueMap(JSONObject jsonObject, String name) {
		Map<String, String> taskIdMap = new HashMap<>();
		if (jsonObject != null) {
			// 获取整个返回的json里data对应的List<>
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()){
				for(int i = 0; i < applyAnnex.size(); i++){
					// 获取到List集合中每个JSONObject的"processInstanceId"的值
					String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
					// 获取到List集合中每个JSONObject的name的值
					String nameId = applyAnnex.getJSONObject(i).getStr(name);
					// Entries with a blank id or blank value are skipped, and a repeated
					// processInstanceId keeps the value from its last entry.
					if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
						taskIdMap.put(flowId, nameId);
					}
				}
			}
		}
		return taskIdMap;
	}

}
