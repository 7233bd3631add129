/*
 * Fetches leave records from an external system. getToken trades app credentials for an access
 * token. getList requests a fresh token, then POSTs a paged query for one date with that token as
 * a Bearer token. The host is read from the stuwork.daily.jyxy-url property on every call, with a
 * built-in default. Failures are logged and return null.
 */
package com.drarara.stuwork.daily.util;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.stuwork.daily.constant.JyxyConstant;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.SpringUtil;

/*
 * 接口-疫情系统-请假相关内容
 */
public class JyxyLeaveAndUtil {
    private static final Logger log = LoggerFactory.getLogger(JyxyLeaveAndUtil.class);
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * 疫情系统地址（设置 stuwork.daily.jyxy-url）
     */
    private static String host() {
        // Needs the Spring context to be available; reading on each call picks up the current
        // environment value.
        return SpringUtil.getContext().getEnvironment().getProperty("stuwork.daily.jyxy-url", "http://data.example");
    }

    public static String getToken(){
        String requestUrl = host() + "/oauth2/accessToken?appKey=YOUR_APP_KEY&appSecret=YOUR_APP_SECRET";
        // The regex masks everything after appSecret= up to the next & so the secret does not
        // reach the log.
        log.info("获取token接口 url      = " + requestUrl.replaceAll("appSecret=[^&]*", "appSecret=***"));

        try {
            String result = HttpUtil.post(requestUrl, "",5000);
            log.info("result={}",result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Only status success counts; anything else, including a missing status, returns null.
            if (! "success".equals(jsonObject.getStr("status"))){
                log.error("获取token出错，错误信息：{}",jsonObject);
                return null;
            }

            JSONObject token = jsonObject.getJSONObject("token");
            String accessToken = token.getStr("accessToken");
            return accessToken;
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}",e.toString());
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取疫情请假列表
     **/
    public static JSONObject getList(String cxrq) {
        String token = getToken();
        if (token==null || token.isEmpty()){
            log.error("getToken 为空");
            return null;
        }

        // Offset and limit come from JyxyConstant, so only that single page of results is fetched;
        // cxrq is appended as given.
        String url =  host() + "/api/metadata/V1.0/object_DC582FBF839D4FEDE05301E80A0A0362/getList?offset="+JyxyConstant.offset+"&limit="+JyxyConstant.limit+"&CXRQ="+cxrq;
        log.info("获取疫情请假系统记录 url      = " + url);
        // OkHttp needs a body for POST, so an empty JSON-typed one is sent.
        RequestBody requestBody = RequestBody.create(JSON_TYPE,"");
        Request request = new Request.Builder().url(url).addHeader("Authorization","Bearer " + token).post(requestBody).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取疫情请假系统记录 返回结果:" +result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Unlike getToken, any status other than fail is accepted here, including no status at
            // all.
            if (! "fail".equals(jsonObject.getStr("status"))){
                return jsonObject;
            }else{
                log.error("获取疫情请假系统记录，错误信息：{}",jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}",e.toString());
            e.printStackTrace();
        }
        return null;

    }
}
