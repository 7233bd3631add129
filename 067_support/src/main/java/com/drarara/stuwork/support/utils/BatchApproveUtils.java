/*
 * Calls a remote process platform to read and act on batch approval tasks for the current user.
 * Each remote operation except getToken first obtains a fresh token through getToken, which
 * RSA-encrypts the user's account with a seconds timestamp and exchanges it at the endpoint under
 * the NGINX_ADDR system parameter. The operation then sends a GET, POST, PUT or DELETE to a path
 * under the FLOW_FORM_URL parameter, with the token in the X-id-token header. It returns the
 * parsed JSON reply only when its flag is "true". A missing token, a non-true flag or any
 * exception is logged and turns into null, so callers must test every result for null. The only
 * shared state is the logger and the JSON media type; each call builds its own OkHttpClient and
 * requests its own token.
 */
package com.drarara.stuwork.support.utils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.nacos.common.utils.UuidUtils;

import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.util.Base64Utils;

/**
 * @Description 批量审批相关 工具类
 */
public class BatchApproveUtils {
	private static final Logger log = LoggerFactory.getLogger(BatchApproveUtils.class);

	/**
	 * Content type for every POST and PUT body. OkHttp takes the UTF-8 charset from here when it
	 * encodes the JSON string.
	 */
	private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

	/**
	 * 账号加时间戳（秒）经RSA公钥加密后，再做URL安全的Base64编码
	 */
	public static String getAccount(String account){
		String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";

		// Built with only a public key, so this instance can encrypt but not decrypt.
		RSA rsa = new RSA(null, rsaPublicKeyBase64);
		// The plaintext is the account, an underscore and the current time in whole seconds. At
		// 12,345,678,900 ms, account abc becomes "abc_12345678", because the integer division
		// drops the milliseconds. The result is standard Base64 of the RSA ciphertext.
		String encrypted = rsa.encryptBase64(account + "_" + System.currentTimeMillis()/1000, KeyType.PublicKey);
		// Encodes the Base64 text a second time, in the URL-safe alphabet, so it can be placed
		// directly in a query string. In this alphabet '+' and '/' become '-' and '_'.
		String encoded = Base64Utils.encodeToUrlSafeString(encrypted.getBytes(StandardCharsets.UTF_8));
		return encoded;
	}

	public static String getToken(BladeUser currentUser){
		// The encrypted account includes the current second, so each token request sends a
		// different value even for the same user.
		String account = getAccount(currentUser.getAccount());
		getAccount(currentUser.getAccount());
		// No separator is inserted between the parameter value and "v1/...", so the NGINX_ADDR
		// value must end with the path separator itself.
		String requestUrl = SysCache.getParamByKey("NGINX_ADDR") + "v1/openApi/poa/getToken" + "?account=" + account;
		try {
			// Hutool's GET with a 5000 ms timeout. A timeout or connection error throws, and the
			// catch below turns it into null.
			String result = HttpUtil.get(requestUrl, 5000);
			JSONObject jsonObject = JSONUtil.parseObj(result);
			// Compared as text, so a JSON boolean true and the string "true" both pass. A missing
			// success key yields null and counts as failure.
			if(!"true".equals(jsonObject.getStr("success"))) {
				log.error("获取token出错，错误信息：{}", jsonObject);
				return null;
			}
			// If data is absent, getJSONObject gives null and the next line throws. The catch then
			// returns null as well.
			JSONObject data = jsonObject.getJSONObject("data");
			String token = data.getStr("token");
			return token;

		} catch (Exception e) {
			// All failures of the token exchange end here or in the early return above. Callers
			// see null in both cases and cannot tell them apart.
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 获取 代办信息
	 */
	public static JSONObject getToDoTaskByYYID(String yyid, String taskName, BladeUser currentUser) {
		// Every operation in this class needs a new token and makes one extra HTTP round trip for
		// it before its own request.
		String token = getToken(currentUser);
		// An empty token is treated like a failed exchange, so no request goes to the process
		// platform without a token.
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getToDoTaskByYYID?yyid=" + yyid;
		// The optional task name is appended as given, only when it is not blank. Otherwise only
		// yyid is sent.
		if (StringUtil.isNotBlank(taskName))
			url += "&taskName=" + taskName;

		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			// Synchronous call: the thread blocks until the platform replies or OkHttp's default
			// timeouts fire.
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取代办信息 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			// The process platform reports success in flag, not in success as the token endpoint
			// does. Any other value, or a missing key, makes the method return null.
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取代办信息出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取 已办信息
	 */
	public static JSONObject getMyCompletedByYYID(String yyid, String taskName, BladeUser currentUser) {
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getMyCompletedByYYID?yyid=" + yyid;
		if (StringUtil.isNotBlank(taskName))
			url += "&taskName=" + taskName;

		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取已办信息 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取已办信息出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取 应用的任务节点信息
	 */
	public static JSONObject getTaskNameListByYYID(String yyid, BladeUser currentUser) {
		// Reads the task node list of one application. It takes no task-name filter.
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getTaskNameListByYYID?yyid=" + yyid;


		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取应用的任务节点信息 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取应用的任务节点信息出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the account id from a three-part dot-separated token without checking its signature.
	 * The trust in the value rests on where the token came from.
	 */
	private static String getAccountIdByNoVerify(String token) {
		//3部分用.分隔
		String[] split = token.split("\\.");
		// String.split drops trailing empty parts. So "a.b." gives two parts and returns null,
		// while "a.b.c" gives three.
		if (split.length!=3){
			return null;
		}
		//第二部分为payload
		byte[] bytes = Base64Utils.decodeFromUrlSafeString(split[1]);
		String decoded = new String(bytes, StandardCharsets.UTF_8);
		//json转换成对象
		JSONObject jsonObject = JSONUtil.parseObj(decoded);
		// Returns null when the payload has no ATTR_accountId key.
		return jsonObject.getStr("ATTR_accountId");
	}

	/**
	 * 获取 流程表单字段信息
	 */
	public static JSONObject getInstanceJsonByFfid(String ffid, BladeUser currentUser) {
		// Fetches the form field data of one flow form instance, identified by ffid.
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getInstanceJsonByFfid?ffid=" + ffid;


		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取流程表单字段信息 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取流程表单字段信息出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取 流程走向信息
	 */
	public static JSONObject getPvmTransitionNodes(String taskId, BladeUser currentUser) {
		// Fetches the possible transitions out of one task. The taskId typically comes from a
		// to-do lookup.
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getPvmTransitionNodes?taskId=" + taskId;


		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取流程走向 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取流程走向出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 批量审批
	 */
	public static JSONObject completeActFormBatch(JSONObject json, BladeUser currentUser) {
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/completeActFormBatch";
		// Re-serialises the caller's JSON object into the request body text, which is sent
		// unchanged.
		String jsonData = JSONUtil.parse(json).toString();

		log.info("困难生批量审批请求请求 url   = " + url);
		log.info("困难生批量审批请求请求JSON   = " + jsonData);

		// The body is posted together with a uuid header freshly generated by Nacos UuidUtils.
		// Each call carries a different value.
		RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.addHeader("uuid", UuidUtils.generateUuid())
				.post(requestBody)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		// Logs the same payload as above, this time from the JSONObject itself.
		log.info("调用流程平台接口参数 ： " + json);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("批量审批 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			// Any reply whose flag is not "true" makes the whole batch result null. No partial
			// result is passed back here.
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("批量审批，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 批量审批暂存
	 */
	public static JSONObject completeFormBatch(JSONObject json, BladeUser currentUser) {
		// Saves form data for a batch without completing the tasks. It posts to
		// updateInstanceBatch, the only difference from completeActFormBatch besides the log text.
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/updateInstanceBatch";
		String jsonData = JSONUtil.parse(json).toString();

		log.info("批量审批暂存请求JSON = " + jsonData);
		RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.addHeader("uuid", UuidUtils.generateUuid())
				.post(requestBody)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		log.info("调用流程平台接口参数 ： " + json);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("批量审批 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("批量审批，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 批量获取下一节点审核情况
	 */
	public static JSONObject getNextApprovalForBatch(JSONObject json, BladeUser currentUser) {
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getNextApprovalForBatch";
		String jsonData = JSONUtil.parse(json).toString();

		// Unlike the other batch calls, this body is sent with PUT and carries no uuid header.
		RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.put(requestBody)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("下一节点审核情况 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("下一节点审核情况，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取组成员
	 */
	public static JSONObject getUserListInfo(Query query, String groupId, String keyWord, BladeUser currentUser) {
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";
		// The GROUPID placeholder is replaced by groupId, and the keyword is appended after
		// "keyWord=". A blank keyword leaves that parameter empty.
		url = url.replaceAll("PAGEINDEX", String.valueOf(query.getCurrent())).replaceAll("PAGESIZE", String.valueOf(query.getSize())).replaceAll("GROUPID",groupId) + (StrUtil.isNotBlank(keyWord) ? keyWord: "");
		log.info("获取组成员URL = " + url);
		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取组成员 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取组成员，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取 任务审批汇总信息
	 */
	public static JSONObject getApproveCountByYYID(String yyid, BladeUser currentUser) {
		// Reads summary approval counts for one application, identified by yyid.
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getApproveCountByYYID?yyid=" + yyid;

		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取任务审批汇总信息 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取任务审批汇总信息出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取 任务信息
	 */
	public static JSONObject getTaskInfoForBatch(String processInstanceIds, BladeUser currentUser) {
		// processInstanceIds is put into the query as a single string, so the caller must already
		// join several ids in the form the platform expects.
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getTaskInfoForBatch" + "?processInstanceIds=" + processInstanceIds;

		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("获取任务信息 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("获取任务信息出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 批量提交流程
	 */
	public static JSONObject commitActFormBatch(JSONObject json, BladeUser currentUser) {
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/commitActFormBatch";
		String jsonData = JSONUtil.parse(json).toString();

		log.info("批量提交流程请求JSON = " + jsonData);
		// Like the approval call, the body is posted with a fresh uuid header. It submits the
		// forms in the batch to the process.
		RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.addHeader("uuid", UuidUtils.generateUuid())
				.post(requestBody)
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("批量提交流程 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("批量提交流程，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除流程草稿
	 */
	public static JSONObject deleteDraftByYYID(String yyid, String account, BladeUser currentUser) {
		// The account to clear drafts for is passed separately from currentUser. The token still
		// belongs to currentUser, while the query names the given account.
		String token = getToken(currentUser);
		if (null == token || token.isEmpty()){
			log.error("getToken 为空");
			return null;
		}
		// 拼接请求路径
		String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=" + yyid + "&account=" + account;

		// 构建请求
		Request request = new Request.Builder()
				.url(url)
				.addHeader("X-id-token", token)
				.delete()
				.build();

		// 发送请求
		OkHttpClient client = new OkHttpClient();
		// Sent as an HTTP DELETE without a body. The yyid and account go only in the query string.
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			// 返回结果
			String result = response.body().string();
			log.info("删除草稿 返回结果:" + result);

			JSONObject jsonObject = JSONUtil.parseObj(result);
			if(!"true".equals(jsonObject.getStr("flag"))) {
				log.error("删除草稿出错，错误信息：{}", jsonObject);
				return null;
			}
			return jsonObject;

		} catch (Exception e) {
			log.error("接口调用出错。错误信息={}", e.toString());
			e.printStackTrace();
			return null;
		}
	}

}
