/*
 * Static client for a remote workflow platform used for batch approval. Each workflow method first
 * calls getToken, which builds an RSA-encrypted, URL-safe account string through getAccount and
 * trades it at the NGINX_ADDR base address for a token. No token is kept between calls, so every
 * method makes two HTTP round trips. The token goes into the X-id-token header of a synchronous
 * OkHttp request against the FLOW_FORM_URL base address. Replies are returned whole when their
 * flag field reads "true"; any other reply or exception is logged and becomes null, so callers
 * must check for null.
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

public class BatchApproveUtils {
    /**
     * Shared logger. Replies, and most request bodies, are written in full at info level.
     */
    private static final Logger log = LoggerFactory.getLogger(BatchApproveUtils.class);
    /**
     * Content type for every JSON body sent by the POST and PUT calls below.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * 获取加密后的账号
     *
     * @param account 账户
     * @return 加密后的字符串
     */
    public static String getAccount(String account) {
        // RSA公钥
        String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
        // Built from the public key alone, with the private key passed as null. Only public-key
        // encryption is performed with it.
        RSA rsa = new RSA(null, rsaPublicKeyBase64);
        // 加密
        String str = rsa.encryptBase64(account + "_" + System.currentTimeMillis() / 1000, KeyType.PublicKey);
        // 编码
        String s1 = Base64Utils.encodeToUrlSafeString(str.getBytes(StandardCharsets.UTF_8));
        // The result is encoded twice. The RSA ciphertext comes back as Base64 text, and the UTF-8
        // bytes of that text are Base64-encoded again in URL-safe form so the string can go
        // straight into the getToken query. The plaintext carries epoch seconds: account s001 at
        // 1234567 ms becomes "s001_1234" before encryption.
        return s1;
    }

    /**
     * 获取流程平台令牌
     *
     * @param currentUser
     * @return
     */
    public static String getToken(BladeUser currentUser) {
        // 获取账户，并加密
        String account = getAccount(currentUser.getAccount());
        // The token endpoint uses the NGINX_ADDR parameter, not FLOW_FORM_URL like every other
        // call here. The encrypted account is already URL-safe Base64 and is appended directly.
        String requestUrl = SysCache.getParamByKey("NGINX_ADDR") + "v1/openApi/poa/getToken?account=" + account;
        // 发送请求，获取令牌
        try {
            // Synchronous hutool GET. Network errors and unparsable replies fall to the catch
            // below and yield null.
            String result = HttpUtil.get(requestUrl);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // The token reply signals success through a success field, while the workflow replies
            // use flag. getStr renders a boolean true as "true", so both a boolean and a string
            // value pass this test.
            if (!"true".equals(jsonObject.getStr("success"))) {
                log.error("获取token出错，错误信息：{}", jsonObject);
                return null;
            }
            // If success is true but data is absent, data is null and the next line throws. The
            // catch then turns that into a null token.
            JSONObject data = jsonObject.getJSONObject("data");
            String token = data.getStr("token");
            return token;
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        // Reached only after an exception. Callers get null here, just as they do for a refused
        // token.
        return null;
    }

    /**
     * 获取待办信息
     *
     * @param yyid      业务标识
     * @param taskName  任务节点名称
     * @param currentUser
     * @return
     */
    public static JSONObject getToDoTaskByYYID(String yyid, String taskName, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // yyid is placed into the query string as given. taskName is added only when it is not
        // blank, so a null or whitespace name sends yyid alone.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getToDoTaskByYYID?yyid=" + yyid;
        if (StringUtil.isNotBlank(taskName)) {
            url += "&taskName=" + taskName;
        }
        // The token from getToken goes into the X-id-token header. Every workflow method in this
        // class sends it the same way.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        // A new client is built for each call. execute below blocks the calling thread until the
        // reply arrives or fails.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            // The whole body is read into one string and logged before parsing.
            String result = response.body().string();
            log.info("获取待办信息 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Workflow replies mark success in a flag field. Anything other than "true", including
            // a missing flag, falls through to the error log and the null return.
            if ("true".equals(jsonObject.getStr("flag"))) {
                // Returns the whole parsed reply, flag included, not just its payload. Every
                // workflow method here does the same.
                return jsonObject;
            }
            log.error("获取待办信息出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            // Covers network failures, a missing body and non-JSON text alike. All of them end in
            // the null return below.
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取已办信息
     *
     * @param yyid      业务标识
     * @param taskName  任务节点名称
     * @param currentUser
     * @return
     */
    public static JSONObject getMyCompletedByYYID(String yyid, String taskName, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // Same request shape as getToDoTaskByYYID against the completed-task endpoint, with
        // taskName optional in the same way.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getMyCompletedByYYID?yyid=" + yyid;
        if (StringUtil.isNotBlank(taskName)) {
            url += "&taskName=" + taskName;
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取已办信息 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Same success rule: only a flag of "true" hands the reply back.
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("获取已办信息出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用的任务节点信息
     *
     * @param yyid      业务标识
     * @param currentUser
     * @return
     */
    public static JSONObject getTaskNameListByYYID(String yyid, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // Only yyid is sent. This endpoint takes no task-name filter.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getTaskNameListByYYID?yyid=" + yyid;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取应用的任务节点信息 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // A false flag is logged with the full reply before null is returned.
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("获取应用的任务节点信息出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取流程表单信息
     *
     * @param ffid      流程号
     * @param currentUser
     * @return
     */
    public static JSONObject getInstanceJsonByFfid(String ffid, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // Looked up by ffid rather than yyid. The value is appended to the query as passed.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getInstanceJsonByFfid?ffid=" + ffid;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取流程表单字段信息 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // The form data stays inside the returned reply object. Callers read it from there.
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("获取流程表单字段信息出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取流程走向
     *
     * @param taskId    任务ID
     * @param currentUser
     * @return
     */
    public static JSONObject getPvmTransitionNodes(String taskId, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // Queried by a single taskId. The result is the platform's parsed reply as a whole.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getPvmTransitionNodes?taskId=" + taskId;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取流程走向 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("获取流程走向出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 审核流程
     *
     * @param json      流程提交信息
     * @param currentUser
     * @return
     */
    public static JSONObject completeActFormBatch(JSONObject json, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // POST endpoint for completing approvals. The caller's JSON becomes the request body
        // unchanged.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/completeActFormBatch";
        // JSONUtil.parse followed by toString yields the text that is both logged and posted.
        String jsonData = JSONUtil.parse(json).toString();
        log.info("批量审批请求请求JSON = " + jsonData);
        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        // Each POST carries a freshly generated uuid header, so resending the same payload still
        // sends a different uuid.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .addHeader("uuid", UuidUtils.generateUuid())
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // Logged after the request is built but before it is sent, so the parameters appear in the
        // log even when the call then fails.
        log.info("调用流程平台接口参数 ： " + json);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("批量审批 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Success again means flag equals "true". The reply is returned whole.
            if ("true".equals(jsonObject.getStr("flag"))) {
                // 解析返回结果
                return jsonObject;
            }
            log.error("批量审批，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 暂存流程
     *
     * @param json      暂存信息
     * @param currentUser
     * @return
     */
    public static JSONObject completeFormBatch(JSONObject json, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // Posts to updateInstanceBatch to save the instances. The body, headers and success check
        // match completeActFormBatch.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "/v1/process/updateInstanceBatch";
        String jsonData = JSONUtil.parse(json).toString();
        log.info("批量审批暂存请求JSON = " + jsonData);
        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .addHeader("uuid", UuidUtils.generateUuid())
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        log.info("调用流程平台接口参数 ： " + json);
        try {
            Response response = call.execute();
            String result = response.body().string();
            // The log labels reuse the wording of completeActFormBatch, so entries from both
            // methods read alike.
            log.info("批量审批 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                // 解析返回结果
                return jsonObject;
            }
            log.error("批量审批，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取下一节点审核情况
     *
     * @param json      流程信息
     * @param currentUser
     * @return
     */
    public static JSONObject getNextApprovalForBatch(JSONObject json, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getNextApprovalForBatch";
        // Unlike the POST methods, this one logs only the reply, not the request body.
        String jsonData = JSONUtil.parse(json).toString();
        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        // Sent with PUT rather than POST, and without the uuid header that the POST calls add.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .put(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("下一节点审核情况 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("下一节点审核情况，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询用户列表
     *
     * @param query
     * @param groupId
     * @param keyWord
     * @param currentUser
     * @return
     */
    public static JSONObject getUserListInfo(Query query, String groupId, String keyWord, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";
        // groupId replaces the GROUPID placeholder, and a non-blank keyWord is appended after
        // "keyWord=". For example, groupId "g1" and keyWord "li" end the URL with
        // "groupId=g1&keyWord=li". A blank keyWord leaves the parameter empty.
        url = url.replaceAll("PAGEINDEX", String.valueOf(query.getCurrent()))
                .replaceAll("PAGESIZE", String.valueOf(query.getSize()))
                .replaceAll("GROUPID", groupId)
                + (StrUtil.isNotBlank(keyWord) ? keyWord : "");
        // The final URL is logged so the substituted group and keyword can be checked.
        log.info("获取组成员URL = " + url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取组成员 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("获取组成员，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取任务审批汇总信息
     *
     * @param yyid      业务标识
     * @param currentUser
     * @return
     */
    public static JSONObject getApproveCountByYYID(String yyid, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // Same yyid-only GET as getTaskNameListByYYID, against the approval-count endpoint.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getApproveCountByYYID?yyid=" + yyid;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取任务审批汇总信息 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("获取任务审批汇总信息出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取任务信息
     *
     * @param processInstanceIds        流程信息
     * @param currentUser
     * @return
     */
    public static JSONObject getTaskInfoForBatch(String processInstanceIds, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // processInstanceIds is sent as a single query value, exactly as the caller formatted it.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getTaskInfoForBatch" + "?processInstanceIds=" + processInstanceIds;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取任务信息 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("获取任务信息出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交流程
     *
     * @param json      流程信息
     * @param currentUser
     * @return
     */
    public static JSONObject commitActFormBatch(JSONObject json, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // Batch submission follows the same POST pattern as completeActFormBatch, with a new uuid
        // per request. Only the body JSON is logged before sending.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/commitActFormBatch";
        String jsonData = JSONUtil.parse(json).toString();
        log.info("批量提交流程请求JSON = " + jsonData);
        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .addHeader("uuid", UuidUtils.generateUuid())
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("批量提交流程 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Only a flag of "true" returns the reply. Every other outcome is logged and yields
            // null.
            if ("true".equals(jsonObject.getStr("flag"))) {
                // 解析返回结果
                return jsonObject;
            }
            log.error("批量提交流程，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除草稿
     *
     * @param yyid      业务标识
     * @param account   用户标识
     * @param currentUser
     * @return
     */
    public static JSONObject deleteDraftByYYID(String yyid, String account, BladeUser currentUser) {
        // 获取令牌
        String token = getToken(currentUser);
        // account is sent here in plain form, unlike the encrypted form that getToken uses. It may
        // differ from currentUser, which only supplies the token.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/draft/deleteByYYIDAndAccount?yyid=" + yyid + "&account=" + account;
        // Issued as an HTTP DELETE with no body.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-id-token", token)
                .delete()
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("删除草稿 返回结果:" + result);
            // 解析返回结果
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // As elsewhere, only a flag of "true" returns the parsed reply.
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            }
            log.error("删除草稿出错，错误信息：{}", jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

}
