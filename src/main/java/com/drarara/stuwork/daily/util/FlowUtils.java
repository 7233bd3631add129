/*
 * Gets a flow-platform token for the current user and uses it to fetch the current-step assignee
 * of a process instance. getAccount encrypts a timestamped account, getToken sends it to the token
 * endpoint, and getAssigneeByProcessInstanceId calls getToken before each task query, so every
 * lookup makes two HTTP calls. Failures are logged and returned as null.
 */
package com.drarara.stuwork.daily.util;

import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.SysCache;
import org.springframework.util.Base64Utils;

/*
 * 接口：流程平台-获取令牌及当前环节审核人
 */
public class FlowUtils {
    private static final Logger log = LoggerFactory.getLogger(FlowUtils.class);
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * The plaintext is the account, an underscore and the Unix time in whole seconds, so account
     * abc at 1234567 ms gives abc_1234. The Base64 ciphertext is then Base64-encoded again with
     * the URL-safe alphabet.
     */
    public static String getAccount(String account) {
        /**
         * 加密公钥
         */
        String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
        // The first argument is the private key; null loads only the public key, which is all the
        // encryption below needs.
        RSA rsa = new RSA(null, rsaPublicKeyBase64);
        String str = rsa.encryptBase64(account+"_"+System.currentTimeMillis()/1000 ,KeyType.PublicKey);
        // URL-safe Base64 uses '-' and '_' in place of '+' and '/', so getToken can append the
        // result to a query string.
        String s1 = Base64Utils.encodeToUrlSafeString(str.getBytes(StandardCharsets.UTF_8));
        log.info("str={}", str);
        log.info("s1={}", s1);
        return s1;
    }

    public static String getToken(BladeUser currentUser){
        String account = getAccount(currentUser.getAccount());
        getAccount(currentUser.getAccount());
        // NGINX_ADDR is prefixed with no separator, so its value must end with a slash.
        String requestUrl = SysCache.getParamByKey("NGINX_ADDR") + "v1/openApi/poa/getToken?account="+account;
        try {
            String result = HttpUtil.get(requestUrl,5000);
            log.info("result={}",result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // A missing success key also fails this check and returns null.
            if (! "true".equals(jsonObject.getStr("success"))){
                log.error("获取token出错，错误信息：{}",jsonObject);
                return null;
            }

            JSONObject data = jsonObject.getJSONObject("data");
            String token = data.getStr("token");
            return token;
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}",e.toString());
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取当前环节审核人姓名
     **/
    public static JSONObject getAssigneeByProcessInstanceId( String flowId,BladeUser currentUser) {
        // A fresh token is fetched on every call; a null or empty one stops the lookup here.
        String token = getToken(currentUser);
        if (token==null || token.isEmpty()){
            log.error("getToken 为空");
            return null;
        }
        String url =  SysCache.getParamByKey("FLOW_FORM_URL") + "v1/runTimeTask/getAssigneeByProcessInstanceId?processInstanceId="+flowId;

        Request request = new Request.Builder().url(url).addHeader("X-id-token",token).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取当前环节审核人姓名 返回结果:" +result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Success is signalled by flag here, and the whole response object is returned, not
            // only the assignee.
            if ("true".equals(jsonObject.getStr("flag"))){
                return jsonObject;
            }
            log.error("获取当前环节审核人姓名出错，错误信息：{}",jsonObject);

        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}",e.toString());
            e.printStackTrace();
        }
        return null;

    }



}
