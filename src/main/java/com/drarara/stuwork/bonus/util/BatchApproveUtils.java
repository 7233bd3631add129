/*
 * Wraps calls to a remote workflow platform used for batch approval. Each public method first gets
 * an access token through getToken, builds a URL from the FLOW_FORM_URL system parameter and sends
 * the request with OkHttp, putting the token in the X-id-token header. It then parses the reply as
 * JSON. getToken itself encrypts the user's account with getAccount and calls a token endpoint
 * under the NGINX_ADDR parameter. A reply whose flag (or success, for the token call) is not the
 * string "true" is logged and turned into null, as is any exception thrown while executing or
 * parsing the request, so callers must treat null as failure. No state is shared between calls:
 * each builds its own client and asks for a fresh token.
 */
package com.drarara.stuwork.bonus.util;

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

    private static final Logger log = LoggerFactory.getLogger(BatchApproveUtils.class);
    /**
     * Content type for the JSON bodies sent by the POST and PUT calls; declaring the charset makes
     * OkHttp encode the body string as UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * 用公钥加密 "账号_秒级时间戳"，再做 URL 安全的 Base64 编码
     */
    public static String getAccount(String account) {

        // Public key in Base64 form; the code only encrypts, so no private key is held.
        String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";

        // Passing null as the private key builds an RSA instance that holds only the public key.
        RSA rsa = new RSA(null, rsaPublicKeyBase64);
        // The plaintext is the account, an underscore and the current Unix time in whole seconds,
        // e.g. account "s001" at 1700000000123 ms becomes "s001_1700000000" before encryption.
        String str = rsa.encryptBase64(account + "_" + System.currentTimeMillis() / 1000, KeyType.PublicKey);
        // The RSA output is standard Base64 and may contain + and /; encoding that text once more
        // with the URL-safe alphabet gives a string that is appended to a query string in
        // getToken.
        String s1 = Base64Utils.encodeToUrlSafeString(str.getBytes(StandardCharsets.UTF_8));

        return s1;
    }


    /**
     * Exchanges the current user's encrypted account for a platform token, reading it from
     * data.token; returns null when success is not "true" or when the call or parsing throws.
     */
    public static String getToken(BladeUser currentUser) {

        String account = getAccount(currentUser.getAccount());

        // The path is appended directly, so NGINX_ADDR has to end with a slash; the account value
        // is the output of getAccount, not the raw account.
        String requestUrl = SysCache.getParamByKey("NGINX_ADDR") + "v1/openApi/poa/getToken?account=" + account;
        try {
            String result = HttpUtil.get(requestUrl);
            JSONObject jsonObject = JSONUtil.parseObj(result);

            // success is read as a string, so a JSON boolean true and the text "true" both pass.
            if (!"true".equals(jsonObject.getStr("success"))) {
                log.error("获取token出错，错误信息：{}", jsonObject);
                return null;
            }
            // If data is missing, getJSONObject gives null, the next line then throws, and the
            // catch below returns null.
            JSONObject data = jsonObject.getJSONObject("data");
            String token = data.getStr("token");
            return token;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取待办代办任务
     * @param yyid 应用英文简称
     * @param taskName 节点名称，可不传
     * @return jsonObject
     */
    public static JSONObject getToDoTaskByYYID(String yyid, String taskName,BladeUser currentUser) {
        // Every platform call in this class starts this way, so each request carries a newly
        // issued token.
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getToDoTaskByYYID?yyid=" + yyid;
        // taskName is optional: when it is blank no node filter is added to the query.
        if (StringUtil.isNotBlank(taskName)){
            url = url + "&taskName=" + taskName;
        }
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        // A new client is built for each call, so no connection pool or settings are shared with
        // the other methods.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            // The whole body is read into memory; a body that is not a JSON object makes parseObj
            // throw, which the catch turns into null.
            String result = execute.body().string();
            log.info("获取代办信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取代办信息出错，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取已办任务
     * @param yyid 应用英文简称
     * @param taskName 节点名称，可不传
     * @return jsonObject
     */
    public static JSONObject getMyCompletedByYYID(String yyid, String taskName,BladeUser currentUser) {
        // Same sequence as getToDoTaskByYYID against the completed-tasks endpoint, with the same
        // optional taskName filter.
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getMyCompletedByYYID?yyid=" + yyid;
        if (StringUtil.isNotBlank(taskName)){
            url = url + "&taskName=" + taskName;
        }
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            String result = execute.body().string();
            log.info("获取已办信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取已办信息出错，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取应用的任务节点信息
     * @param yyid 应用英文简称
     * @return jsonObject
     */
    public static JSONObject getTaskNameListByYYID(String yyid,BladeUser currentUser) {
        // Lists the task nodes of one application; the whole reply, flag included, is returned on
        // success.
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getTaskNameListByYYID?yyid=" + yyid;
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            String result = execute.body().string();
            log.info("获取应用的任务节点信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取应用的任务节点信息出错，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取流程表单字段信息
     * @param ffid 流程表单id
     * @return jsonObject
     */
    public static JSONObject getInstanceJsonByFfid(String ffid,BladeUser currentUser) {
        // Reads the field data of one flow form, identified by ffid, with the same token, flag
        // check and null-on-failure handling as the other GET calls.
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getInstanceJsonByFfid?ffid=" + ffid;
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            String result = execute.body().string();
            log.info("获取流程表单字段信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取流程表单字段信息出错，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取流程走向
     * @param taskId 任务id
     * @return jsonObject
     */
    public static JSONObject getPvmTransitionNodes(String taskId,BladeUser currentUser) {
        String token = getToken(currentUser);
        // The route query is keyed by a single task id.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getPvmTransitionNodes?taskId=" + taskId;
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            String result = execute.body().string();
            log.info("获取流程走向 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取流程走向出错，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 批量审批时使用
     * @param  json 请求参数
     * @return jsonObject
     */
    public static JSONObject completeFormBatch(JSONObject json,BladeUser currentUser) {
        String token = getToken(currentUser);
        // Posts to updateInstanceBatch; unlike the other paths this one begins with a slash, so
        // the joined URL depends on how FLOW_FORM_URL ends.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "/v1/process/updateInstanceBatch";
        // Serializes the caller's object into the JSON text used as the request body.
        String jsonData = JSONUtil.parse(json).toString();

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        // Each POST call gets a freshly generated uuid header, so two calls never send the same
        // value, even with identical bodies.
        Request request = new Request.Builder().url(url)
                .addHeader("X-id-token", token)
                .addHeader("uuid", UuidUtils.generateUuid())
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // The payload is logged before sending, so a failed call still leaves its parameters in
        // the log.
        log.info("调用流程平台接口参数 ： " + json);
        try {
            Response execute = call.execute();
            String result = execute.body().string();
            log.info("批量审批 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("批量审批，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 批量审批
     * @param jsonObject json
     * @return jsonObject
     */
    public static JSONObject completeActFormBatch(JSONObject jsonObject,BladeUser currentUser) {
        // Submits approvals for several tasks in one POST; the caller builds the whole request
        // object, and this method only adds the token and uuid headers.
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/completeActFormBatch";
        String jsonData = JSONUtil.parse(jsonObject).toString();

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder().url(url)
                .addHeader("X-id-token", token)
                .addHeader("uuid", UuidUtils.generateUuid())
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();
            String result = execute.body().string();
            log.info("批量审批 返回结果:" + result);
            JSONObject json = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(json.getStr("flag"))) {
                log.error("批量审批，错误信息：{}", json);
                return null;
            }

            return json;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取下一节点审核情况
     * @param  json 请求参数
     * @return jsonObject
     */
    public static JSONObject getNextApprovalForBatch(JSONObject json,BladeUser currentUser) {
        String token = getToken(currentUser);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getNextApprovalForBatch";
        String jsonData = JSONUtil.parse(json).toString();

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        // Unlike the other calls that send a body, this one uses PUT and sends no uuid header.
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).put(requestBody).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();
            String result = execute.body().string();
            log.info("下一节点审核情况 返回结果:" + result);
            JSONObject j = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(j.getStr("flag"))) {
                log.error("下一节点审核情况，错误信息：{}", j);
                return null;
            }

            return j;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取组成员
     * @param query 前端传入
     * @param groupId 组id
     * @param keyWord 组关键字
     * @return json
     */
    public static JSONObject getUserListInfo(Query query, String groupId, String keyWord,BladeUser currentUser) {
        String token = getToken(currentUser);
        // Upper-case placeholders in the template are replaced below; keyWord is left open at the
        // end so a value can be appended.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getUserListInfo?pageIndex=PAGEINDEX&pageSize=PAGESIZE&groupId=GROUPID&keyWord=";
        // Paging comes from the Query, and keyWord is added only when not blank, e.g. current 2,
        // size 10, group g1 and keyword "li" give
        // ...pageIndex=2&pageSize=10&groupId=g1&keyWord=li.
        url = url.replaceAll("PAGEINDEX", String.valueOf(query.getCurrent())).replaceAll("PAGESIZE", String.valueOf(query.getSize())).replaceAll("GROUPID", groupId) + (StrUtil.isNotBlank(keyWord) ? keyWord : "");
        log.info("url = " + url);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            String result = execute.body().string();
            log.info("获取组成员 返回结果:" + result);
            JSONObject j = JSONUtil.parseObj(result);

            //flag 不为 true 则证明返回错误
            if (!"true".equals(j.getStr("flag"))) {
                log.error("获取组成员，错误信息：{}", j);
                return null;
            }

            return j;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取任务审批信息汇总
     * @param yyid 应用唯一id
     * @return json
     */
    public static JSONObject getApproveCountByYYID(String yyid,BladeUser currentUser) {
        String token = getToken(currentUser);
        // Returns the platform's summary of approval counts for one application, with the usual
        // flag check.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getApproveCountByYYID?yyid=" + yyid;
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            String result = execute.body().string();
            log.info("获取任务审批汇总信息 返回结果:" + result);
            JSONObject j = JSONUtil.parseObj(result);

            //flag 不为 true 则证明返回错误
            if (!"true".equals(j.getStr("flag"))) {
                log.error("获取任务审批汇总信息出错，错误信息：{}", j);
                return null;
            }

            return j;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 获取任务信息
     * @param processInstanceIds 流程实例id
     * @return json
     */
    public static JSONObject getTaskInfoForBatch(String processInstanceIds,BladeUser currentUser) {
        String token = getToken(currentUser);
        // processInstanceIds is sent as one query value, so several ids have to arrive already
        // joined in a single string.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/getTaskInfoForBatch" + "?processInstanceIds=" + processInstanceIds;
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();

            String result = execute.body().string();
            log.info("获取任务信息 返回结果:" + result);
            JSONObject j = JSONUtil.parseObj(result);

            //flag 不为 true 则证明返回错误
            if (!"true".equals(j.getStr("flag"))) {
                log.error("获取任务信息出错，错误信息：{}", j);
                return null;
            }

            return j;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /*****************************************************************************************
     * description: 批量提交流程
     * @param jsonObject json
     * @return jsonObject
     */
    public static JSONObject commitActFormBatch(JSONObject jsonObject,BladeUser currentUser) {
        String token = getToken(currentUser);
        // Batch submission of new flows, built the same way as completeActFormBatch: POST with
        // token and uuid headers.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/commitActFormBatch";
        String jsonData = JSONUtil.parse(jsonObject).toString();

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder().url(url)
                .addHeader("X-id-token", token)
                .addHeader("uuid", UuidUtils.generateUuid())
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();
            String result = execute.body().string();
            log.info("批量提交流程 返回结果:" + result);
            JSONObject json = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(json.getStr("flag"))) {
                log.error("批量提交流程，错误信息：{}", json);
                return null;
            }

            return json;
        } catch (Exception ex) {
            log.error("接口调用出错。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 删除草稿
     */
    public static JSONObject deleteByYYIDAndAccount(String yyid, String account,BladeUser currentUser) {
        String token = getToken(currentUser);
        // account here is the plain value passed in, not the encrypted form produced by
        // getAccount.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/draft/deleteByYYIDAndAccount?yyid=" + yyid+"&account="+account;
        log.info("url = " + url);
        // Uses HTTP DELETE with no request body; the target is chosen only by the query
        // parameters.
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).delete().build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response execute = call.execute();
            String result = execute.body().string();
            log.info("删除草稿 返回结果:" + result);
            JSONObject j = JSONUtil.parseObj(result);
            //flag 不为 true 则证明返回错误
            if (!"true".equals(j.getStr("flag"))) {
                log.error("删除草稿，错误信息：{}", j);
                return null;
            }

            return j;
        } catch (Exception ex) {
            log.error("删除草稿。错误信息={}", ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

}
