/*
 * Calls the workflow platform's HTTP API: to-do, done and instance queries, node and field
 * lookups, and batch approve, submit, recall and transfer. Every public call builds a relative
 * path and ends in send. When a user is passed, send first fetches a fresh RSA-based token for
 * that account and puts it in a header. send parses the reply as JSON, logs it, and turns errors
 * and, for most calls, replies without a true flag into null. The data-extraction helpers accept
 * those null results and key the "data" items by processInstanceId.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.vo.FlowReflectVO;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.SysCache;

/**
 * 流程平台接口：令牌取自系统参数 NGINX_ADDR 下的 v1/openApi/poa/getToken（账号RSA加密），
 * 流程接口在系统参数 FLOW_FORM_URL 下，令牌放在请求头 X-id-token；返回 flag 不为 true 或调用出错时返回 null。
 * 流程数据在返回的 data 数组中，每项以 processInstanceId 标识流程。
 */
public class CommonBatchApproveUtils {
	private static final Logger log = LoggerFactory.getLogger(CommonBatchApproveUtils.class);
	/**
	 * Public half of an RSA key pair. getToken uses it to encrypt the account text, and the
	 * matching private key is not used here.
	 */
	private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
	/**
	 * Has no leading slash, so the paths built from it are joined directly onto the FLOW_FORM_URL
	 * value.
	 */
	private static final String PROCESS = "v1/stuwork/process/";
	private static final String PROCESS_INSTANCE_ID = "processInstanceId";

	/**
	 * 从流程表单地址中取 yyid 参数之后的内容，没有时返回空串
	 */
	public static String getYyid(String flowFormUrl) {
		// Returns the text after the first "yyid=", stopping at any later "yyid=". For example,
		// "…form?yyid=abc" gives "abc", and a blank or missing URL gives "".
		return StrUtil.isNotBlank(flowFormUrl) && flowFormUrl.contains("yyid=") ? flowFormUrl.split("yyid=")[1] : "";
	}

	/**
	 * data 中各项的流程id
	 */
	public static List<String> getFlowIdList(JSONObject jsonObject) {
		List<String> flowIdList = new ArrayList<>();
		// An item without processInstanceId adds a null entry, because no blank check is made
		// here, unlike the two map builders below.
		for (JSONObject item : dataList(jsonObject)) {
			flowIdList.add(item.getStr(PROCESS_INSTANCE_ID));
		}
		return flowIdList;
	}

	/**
	 * 流程id -> data 中各项 name 字段的值（跳过空值）
	 */
	public static Map<String, String> getValueMap(JSONObject jsonObject, String name) {
		Map<String, String> valueMap = new HashMap<>();
		for (JSONObject item : dataList(jsonObject)) {
			String flowId = item.getStr(PROCESS_INSTANCE_ID);
			String value = item.getStr(name);
			// An item is kept only when both its id and the named field are non-blank. If an id
			// repeats, the later item wins.
			if (StrUtil.isNotBlank(flowId) && StrUtil.isNotBlank(value)) {
				valueMap.put(flowId, value);
			}
		}
		return valueMap;
	}

	/**
	 * 流程id -> data 中的流程实例JSON
	 */
	public static Map<String, JSONObject> getInstanceJsonMap(JSONObject jsonObject) {
		Map<String, JSONObject> instanceMap = new HashMap<>();
		for (JSONObject item : dataList(jsonObject)) {
			// Items with a blank id are skipped, and a repeated id keeps the last item.
			if (StrUtil.isNotBlank(item.getStr(PROCESS_INSTANCE_ID))) {
				instanceMap.put(item.getStr(PROCESS_INSTANCE_ID), item);
			}
		}
		return instanceMap;
	}

	/**
	 * 待办
	 */
	public static JSONObject getToDoTaskByYYID(String yyid, String taskName, BladeUser currentUser) {
		// A blank taskName adds no filter, since taskNameParam then adds nothing. Every argument
		// is appended to the query string exactly as given.
		return get(PROCESS + "getToDoTaskByYYID?yyid=" + yyid + taskNameParam(taskName), currentUser);
	}

	/**
	 * 多个应用（yyid逗号分隔）的待办
	 */
	public static JSONObject getToDoTaskByYYIDS(String yyids, String taskName, BladeUser currentUser) {
		return get(PROCESS + "getToDoTaskByYYIDS?yyids=" + yyids + taskNameParam(taskName), currentUser);
	}

	/**
	 * 已办
	 */
	public static JSONObject getMyCompletedByYYID(String yyid, String taskName, BladeUser currentUser) {
		return get(PROCESS + "getMyCompletedByYYID?yyid=" + yyid + taskNameParam(taskName), currentUser);
	}

	/**
	 * 应用的任务节点
	 */
	public static JSONObject getTaskNameListByYYID(String yyid, BladeUser currentUser) {
		return get(PROCESS + "getTaskNameListByYYID?yyid=" + yyid, currentUser);
	}

	/**
	 * 当前用户在应用中参与的节点（nodeId、nodeName）
	 */
	public static JSONObject checkNodeByUid(String yyid, BladeUser currentUser) {
		return get(PROCESS + "checkNodeByUid?yyid=" + yyid, currentUser);
	}

	/**
	 * 节点名称 -> 节点id
	 */
	public static Map<String, String> getTaskInfoByYYID(String yyid) {
		Map<String, String> taskMap = new HashMap<>();
		// Passes a null user, so this call goes without a token header. A failed call yields an
		// empty map through dataList, and a repeated task name keeps the last sid.
		for (JSONObject item : dataList(get(PROCESS + "getTaskInfoByYYID?yyid=" + yyid, null))) {
			taskMap.put(item.getStr("taskName"), item.getStr("sid"));
		}
		return taskMap;
	}

	/**
	 * 账号在节点上可填写的表单字段（model）
	 */
	public static List<FlowReflectVO> getFlowFieldByYYID(String yyid, String sid, String account) {
		// Also sent without a token. A failed call gives an empty list instead of null.
		JSONObject result = get(PROCESS + "getFlowFieldByYYID?yyid=" + yyid + "&sid=" + sid + "&account=" + account, null);
		return result == null ? new ArrayList<>() : JSONUtil.toList(result.getJSONArray("data"), FlowReflectVO.class);
	}

	/**
	 * 流程实例表单数据
	 */
	public static JSONObject getInstanceJsonByFfid(String ffid, BladeUser currentUser) {
		return get(PROCESS + "getInstanceJsonByFfid?ffid=" + ffid, currentUser);
	}

	/**
	 * 多个流程实例（ffid逗号分隔）的表单数据
	 */
	public static JSONObject getInstanceJsonListByFfids(String ffids, BladeUser currentUser) {
		return get(PROCESS + "getInstanceJsonListByFfids?ffids=" + ffids, currentUser);
	}

	/**
	 * 应用的流程实例，按节点名称、流程状态、发起时间段过滤
	 */
	public static JSONObject getInstanceList(String yyid, String taskName, String flowStatus, String flowStartTime, String flowEndTime, BladeUser currentUser) {
		// Null status and time bounds become empty parameters, so all six keys are always sent.
		return get(PROCESS + "getInstanceList?yyid=" + yyid + taskNameParam(taskName) + "&flowStatus=" + StrUtil.nullToEmpty(flowStatus)
			+ "&flowStartTime=" + StrUtil.nullToEmpty(flowStartTime) + "&flowEndTime=" + StrUtil.nullToEmpty(flowEndTime), currentUser);
	}

	/**
	 * 任务的流向
	 */
	public static JSONObject getPvmTransitionNodes(String taskId, BladeUser currentUser) {
		return get(PROCESS + "getPvmTransitionNodes?taskId=" + taskId, currentUser);
	}

	/**
	 * 任务审批汇总
	 */
	public static JSONObject getApproveCountByYYID(String yyid, BladeUser currentUser) {
		return get(PROCESS + "getApproveCountByYYID?yyid=" + yyid, currentUser);
	}

	/**
	 * 流程（id逗号分隔）的任务信息
	 */
	public static JSONObject getTaskInfoForBatch(String processInstanceIds, BladeUser currentUser) {
		return get(PROCESS + "getTaskInfoForBatch?processInstanceIds=" + processInstanceIds, currentUser);
	}

	/**
	 * 用户组成员
	 */
	public static JSONObject getUserListInfo(Query query, String groupId, String keyWord, BladeUser currentUser) {
		// Paging comes from the Query object, as page index and page size.
		return get(PROCESS + "getUserListInfo?pageIndex=" + query.getCurrent() + "&pageSize=" + query.getSize() + "&groupId=" + groupId
			+ "&keyWord=" + StrUtil.nullToEmpty(keyWord), currentUser);
	}

	/**
	 * 下一节点审批情况
	 */
	public static JSONObject getNextApprovalForBatch(JSONObject json, BladeUser currentUser) {
		// Unlike the other writes, this one is sent as a PUT with the JSON body and without a uuid
		// header.
		return send(HttpRequest.put(url(PROCESS + "getNextApprovalForBatch")).body(json.toString()), currentUser, true);
	}

	/**
	 * 批量审批
	 */
	public static JSONObject completeActFormBatch(JSONObject json, BladeUser currentUser) {
		return post(PROCESS + "completeActFormBatch", json, currentUser);
	}

	/**
	 * 审批
	 */
	public static JSONObject completeActForm(JSONObject json, BladeUser currentUser) {
		return post(PROCESS + "completeActForm", json, currentUser);
	}

	/**
	 * 批量暂存（更新流程实例）
	 */
	public static JSONObject completeFormBatch(JSONObject json, BladeUser currentUser) {
		return post(PROCESS + "updateInstanceBatch", json, currentUser);
	}

	/**
	 * 批量提交
	 */
	public static JSONObject commitActFormBatch(JSONObject json, BladeUser currentUser) {
		return post(PROCESS + "commitActFormBatch", json, currentUser);
	}

	/**
	 * 提交
	 */
	public static JSONObject commitActForm(JSONObject json, BladeUser currentUser) {
		return post(PROCESS + "commitActForm", json, currentUser);
	}

	/**
	 * 删除账号在应用中的草稿
	 */
	public static JSONObject deleteByYYIDAndAccount(String yyid, String account, BladeUser currentUser) {
		// Uses the draft path instead of PROCESS, with the DELETE method.
		return send(HttpRequest.delete(url("v1/stuwork/draft/deleteByYYIDAndAccount?yyid=" + yyid + "&account=" + account)), currentUser, true);
	}

	/**
	 * 删除账号在应用中的草稿（V2）
	 */
	public static JSONObject deleteByYYIDAndAccountV2(String yyid, String account, BladeUser currentUser) {
		return send(HttpRequest.delete(url("v1/stuwork/draft/deleteByYYIDAndAccountV2?yyid=" + yyid + "&account=" + account)), currentUser, true);
	}

	/**
	 * 撤回任务，返回平台的结果（flag、msg）
	 */
	public static JSONObject taskRecall(String taskId, BladeUser currentUser) {
		// onlySuccess is false, so a reply with flag false still comes back for the caller to
		// read. Only an exception produces the fallback object, with flag false and the message
		// 撤回失败.
		JSONObject result = send(HttpRequest.post(url(PROCESS + "taskRecall?taskId=" + taskId)), currentUser, false);
		return result != null ? result : new JSONObject().set("flag", false).set("msg", "撤回失败");
	}

	/**
	 * 管理员转办任务，返回平台的结果（flag、msg）
	 */
	public static JSONObject turnTaskByAdmin(String taskId, String accountId1, String accountId2, String flowId, BladeUser currentUser) {
		JSONObject json = new JSONObject().set("taskId", taskId).set("accountId1", accountId1).set("accountId2", accountId2).set("flowId", flowId);
		// Also passes on replies with flag false. Unlike taskRecall, it returns null with no
		// fallback object when the call throws.
		return send(HttpRequest.post(url(PROCESS + "turnTaskByAdmin")).body(json.toString()), currentUser, false);
	}

	private static String taskNameParam(String taskName) {
		// Returns the whole "&taskName=…" fragment, or "" for a blank name. Callers can therefore
		// append it unconditionally after their first parameter.
		return StrUtil.isNotBlank(taskName) ? "&taskName=" + taskName : "";
	}

	private static String url(String path) {
		// The system parameter is read on every call, so changing it takes effect without a
		// restart.
		return SysCache.getParamByKey("FLOW_FORM_URL") + path;
	}

	private static JSONObject get(String path, BladeUser currentUser) {
		return send(HttpRequest.get(url(path)), currentUser, true);
	}

	private static JSONObject post(String path, JSONObject json, BladeUser currentUser) {
		// Every POST carries a newly generated random uuid header, so no two requests share one.
		return send(HttpRequest.post(url(path)).header("uuid", UUID.randomUUID().toString()).body(json.toString()), currentUser, true);
	}

	private static JSONObject send(HttpRequest request, BladeUser currentUser, boolean onlySuccess) {
		try {
			// A token is fetched for every call with a user, and nothing is cached between calls.
			if (currentUser != null) {
				request.header("X-id-token", getToken(currentUser));
			}
			String result = request.execute().body();
			log.info("流程平台 {} 返回结果:{}", request.getUrl(), result);
			JSONObject jsonObject = JSONUtil.parseObj(result);
			// With onlySuccess, only the exact string "true" in flag counts as success. A missing
			// flag, or flag false, falls through to the error log and returns null.
			if (!onlySuccess || "true".equals(jsonObject.getStr("flag"))) {
				return jsonObject;
			}
			log.error("流程平台 {} 出错，错误信息：{}", request.getUrl(), jsonObject);
		} catch (Exception e) {
			log.error("流程平台接口调用出错", e);
		}
		return null;
	}

	private static String getToken(BladeUser currentUser) {
		// The plain text is the account, an underscore, and the current Unix time in whole
		// seconds, for example "t001_" followed by the seconds count.
		String plain = currentUser.getAccount() + "_" + System.currentTimeMillis() / 1000;
		// No private key is given, so this RSA object can only encrypt. The result is the Base64
		// text of the ciphertext.
		String encrypted = new RSA(null, RSA_PUBLIC_KEY).encryptBase64(plain, KeyType.PublicKey);
		// That Base64 text is then encoded again with the URL-safe alphabet, so "+", "/" and "="
		// do not break the query parameter.
		String account = Base64.getUrlEncoder().encodeToString(encrypted.getBytes(StandardCharsets.UTF_8));
		JSONObject result = JSONUtil.parseObj(HttpRequest.get(SysCache.getParamByKey("NGINX_ADDR") + "v1/openApi/poa/getToken?account=" + account).execute().body());
		// The token service reports success under "success", not "flag". A failure throws here,
		// and send catches it and returns null.
		if (!"true".equals(result.getStr("success"))) {
			throw new IllegalStateException("获取token出错：" + result);
		}
		return result.getJSONObject("data").getStr("token");
	}

	private static List<JSONObject> dataList(JSONObject jsonObject) {
		List<JSONObject> list = new ArrayList<>();
		// A null response, or one without a data array, gives an empty list, so the helpers above
		// never have to check for null themselves.
		JSONArray data = jsonObject == null ? null : jsonObject.getJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				list.add(data.getJSONObject(i));
			}
		}
		return list;
	}
}
