/*
 * Gets a gateway access token and uses it to query a student's timetable, returning the teacher
 * numbers whose classes overlap a leave period. getToken first checks the Redis key
 * LPS-KBInfoToken. Only on a miss does it post appid and secret to the token URL, then caches the
 * returned data field for redisExpireTime seconds. getDKTeacherNoList calls getToken, then sends a
 * GET to the timetable URL with XH and the token as query parameters. Failures in either step are
 * logged and return null rather than being thrown.
 */
package com.drarara.stuwork.daily.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.Data;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public class LpsLeaveUtil {

    private final static Logger log = LoggerFactory.getLogger(LpsLeaveUtil.class);
    /**
     * JSON with a UTF-8 charset, used only for the token POST body.
     */
    private final static MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    @Autowired
    private BladeRedis redisCache;
    @Autowired
    private LpsLeaveParamUtil util;
    @Value("${lps.sendMsg.notifyWay:duanxin,sys,platform_v6}")
    private String leaveNotifyWay;

    /**
     * 获取token接口
     */
    public String getToken() {
        // A cached non-empty token skips the HTTP call; a null or empty value falls through to a
        // new request.
        String token = (String)redisCache.get("LPS-KBInfoToken");
        if(StrUtil.isNotEmpty(token))
            return token;

        HashMap<String,Object> paramMap = new HashMap<>();
        paramMap.put("appid",util.getAppKey());
        paramMap.put("secret",util.getAppSecret());
        log.info("获取token接口 - url = {}, appid = {}", util.getTokenUrl(), util.getAppKey());
        try {
            RequestBody requestBody = RequestBody.create(JSON_TYPE, JSON.toJSONString(paramMap));
            Request request = new Request.Builder().url(util.getTokenUrl()).post(requestBody).build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);

            try {
                Response response = call.execute();
                String result = response.body().string();
                JSONObject jsonObject = JSONUtil.parseObj(result);
                // A missing status makes getInt yield null, and unboxing it throws; the inner
                // catch logs that and the method returns null.
                if(200 == jsonObject.getInt("status")){
                    String accessToken = jsonObject.getStr("data");
                    // With the default of 3600, calls within the next hour reuse this token.
                    redisCache.setEx("LPS-KBInfoToken",accessToken,util.getRedisExpireTime());
                    return accessToken;
                } else {
                    // A non-200 status caches nothing, so the next call asks for a token again.
                    log.error("获取token接口，错误信息：{}", jsonObject);
                    return null;
                }
            } catch (Exception e) {
                log.error("接口调用出错。错误信息={}", e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取课表信息接口，并提取与请假时间重叠的上课老师工号；无课表数据时返回null
     */
    public List<String> getDKTeacherNoList(String XH, Date beginDate, Date endDate) {

        String token = getToken();
        List<String> teacherNoList = new ArrayList<>();
        if (token != null && !token.isEmpty()) {
            // The token travels as a query parameter; the logged URL below leaves it out.
            String url = util.getKbListUrl()+"?XH="+XH+"&token="+token;
            log.info("获取课表信息接口 url      = " + util.getKbListUrl() + "?XH=" + XH);

            Request request = new Request.Builder().url(url).get().build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                String result = response.body().string();

                log.info("获取课表信息接口 返回结果:" + result);
                JSONObject jsonObject = JSONUtil.parseObj(result);
                if(200 != jsonObject.getInt("status")){
                    return null;
                }
                // If data is absent, the next line throws, and the catch turns that into a null
                // result.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // 遍历上课老师
                if(CollectionUtils.isNotEmpty(list) && list.size()>0){
                    for (int i=0; i<list.size(); i++){
                        JSONObject kbObj = list.getJSONObject(i);
                        String sksj = kbObj.getStr("SKSJ");
                        String xksj = kbObj.getStr("XKSJ");
                        // SKSJ and XKSJ must match yyyy-MM-dd HH:mm:ss; one bad row throws and
                        // makes the whole call return null.
                        Date sksjDate = DateUtil.parse(sksj, "yyyy-MM-dd HH:mm:ss");
                        Date xksjDate = DateUtil.parse(xksj, "yyyy-MM-dd HH:mm:ss");
                        // The checks are strict before/after, so touching ends do not count. Leave
                        // 09:00–10:00 against a class 09:30–11:00 matches, because 10:00 falls
                        // inside the class. Leave 09:00–10:00 against a class 10:00–11:00 matches
                        // no clause.
                        if((endDate.before(xksjDate)&&endDate.after(sksjDate))||(beginDate.before(xksjDate)&&beginDate.after(sksjDate))||
                            (beginDate.before(sksjDate)&&endDate.after((xksjDate)))||(beginDate.after(sksjDate)&&endDate.before(xksjDate))||
                            (beginDate.equals(sksjDate)&&endDate.equals(xksjDate))){
                            // This skips duplicate teacher numbers and keeps the order in which
                            // they were first seen.
                            if(!teacherNoList.contains(kbObj.getStr("TEACHERNO")))
                                teacherNoList.add(kbObj.getStr("TEACHERNO"));
                        }
                    }
                } else {
                    // An empty timetable returns null, while a timetable with no overlaps returns
                    // an empty list.
                    return null;
                }
                return teacherNoList;
            } catch (Exception e) {
                log.error("接口调用出错。错误信息={}", e.toString());
                e.printStackTrace();
            }
        }else{
            log.error("getToken 为空");
        }
        return null;
    }
}
