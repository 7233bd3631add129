/*
 * Sends a reviewer a reminder that a number of scholarship applications await review, reading its
 * endpoint, app credentials, reminder type and link from Spring properties. isV2 picks the path:
 * either a parameter map handed to PortalMessageUtil, or an HTML link message posted through
 * reminderServicePush. That method signs the request fields with HMAC-SHA1 under the app key,
 * posts them as a form with OkHttp and reads a JSON reply.
 */
package com.drarara.stuwork.bonus.reminder;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.constant.ReminderConstant;
import com.drarara.basedata.util.AuthUtil;

import helper.portal.message.PortalMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 提醒推送组件
 */
@Component
@Data
public class Reminder {
    /**
     * Filled from configuration when the bean is built; HOST is joined with the fixed request path
     * to form the push address.
     */
    @Value("${collect.api.config.host}")
    private String HOST;
    @Value("${collect.api.config.appId}")
    private String APP_ID;
    @Value("${collect.api.config.appKey}")
    private  String APP_KEY;
    @Value("${collect.api.config.bonusReminderType}")
    private String BONUS_REMINDER_TYPE_CODE;
    @Value("${collect.api.config.academicReminderContent}")
    private String academicReminderContent;
    @Value("${collect.api.config.url}")
    private String url;
    /**
     * Decides which of the two delivery paths bonusAutoRemindForApprove takes.
     */
    @Value("${api.isV2}")
    private Boolean isV2;

    /**
     * 提醒接口请求地址
     */
    private  static final String APP_URL_REMINDER = "/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push";
    /**
     * These three pieces wrap the reminder text in an anchor, giving prefix + link + middle + text
     * + suffix.
     */
    private static final String REMIND_MESSAGE_PREFIX = "<a href='";
    private static final String REMIND_MESSAGE = "' target='_blank' style='font-weight: bold;'>";
    private static final String REMIND_MESSAGE_SUFFIX = "</a>";

    /**
     * 奖助自动提醒审核人员
     * @param teacherNo 审核人员职工号
     * @param count 待审核学生数量
     */
    public void bonusAutoRemindForApprove(String teacherNo, int count){
        if(isV2) {
            String remindContent = "您有" + count + "条奖学金申请待审核，请点击奖学金－奖学金事务办理菜单审核并上报。";
            Map<String, String> params = new HashMap<>();
            params.put("typeCode", BONUS_REMINDER_TYPE_CODE);
            // The current time in milliseconds, written as decimal text, serves as the task id.
            params.put("taskId", System.currentTimeMillis() + "");
            params.put("target", teacherNo);
            // On this path the link travels in its own field, and the content stays plain text.
            params.put("handleUrl", academicReminderContent);
            params.put("content", remindContent);
            params.put("businessId", "");
            System.out.println("params :" + params);
            PortalMessageUtil.getInstance().sendMessage(params);
        }else {
            //提醒审核人员
            String refno = System.currentTimeMillis() + "";
            String target_ids = teacherNo;
            // Here the link is embedded in the content itself, so the url argument passed below is
            // an empty string.
            String remindContent = REMIND_MESSAGE_PREFIX + academicReminderContent + REMIND_MESSAGE + "您有" + count
                    + "条奖学金申请待审核，请点击奖学金－奖学金事务办理菜单审核并上报。" + REMIND_MESSAGE_SUFFIX;
            try {
                // APP_ID is parsed with Integer.valueOf and widened to long; a non-numeric value
                // throws NumberFormatException, which lands in the catch below.
                String remind = reminderServicePush(Integer.valueOf(APP_ID),
                        APP_KEY, refno, BONUS_REMINDER_TYPE_CODE,
                        ReminderConstant.TARGET_TYPE,
                        target_ids, remindContent, "", ReminderConstant.IMPFLAG);
                // Prints null unless the service answered with retcode "0".
                System.out.println("remind : " + remind);
            } catch (Exception e) {
                // Failures are only printed, so the caller never learns whether the reminder was
                // delivered.
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用调用提醒接口
     *
     * @param APP_ID       应用Id
     * @param APP_KEY      密钥
     * @param refno        提醒业务id，可用时间戳
     * @param type_code    提醒类型
     * @param target_type  用户类型
     * @param target_ids   提醒对象id
     * @param content      提醒内容
     * @param url          跳转地址
     * @param impflag      重要性标识
     * @return 成功时返回retjson，否则为null
     * @throws Exception 请求失败时抛出
     */
    public  String reminderServicePush(long APP_ID, String APP_KEY, String refno, String type_code,
               String target_type, String target_ids, String content,
                              String url,  int impflag) throws Exception {
        String api_url = HOST + APP_URL_REMINDER;
        // The 14-digit local-time timestamp is both signed and sent, so one value must be used for
        // each.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();
        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);
        // The fields are joined in a fixed order with no separators, and each joined value is also
        // sent as a form field. The signature therefore covers everything sent except sign and
        // sign_method. An empty url adds nothing to the string.
        String data = APP_ID + timestamp + refno + type_code + target_type + target_ids
                + content + url + impflag;
        // 生成签名
        String sign = AuthUtil.HMACSHA1(data, APP_KEY);
        String sign_method = ReminderConstant.SIGN_METHOD;
        FormBody formBody = new FormBody.Builder()
                .add("app_id", String.valueOf(APP_ID))
                .add("reminder_type_code", type_code)
                .add("timestamp", timestamp)
                .add("sign", sign)
                .add("sign_method", sign_method)
                .add("refno", refno)
                .add("target_type", target_type)
                .add("target_ids", target_ids)
                .add("content", content)
                .add("url", url)
                .add("impflag", String.valueOf(impflag))
                .build();

        // A new client is built on each call, with 10-second connect, read and write limits.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10,  TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        Request request = new Request.Builder()
                .url(api_url)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);

        // Blocks until the reply arrives; network errors and timeouts propagate to the caller as
        // exceptions.
        Response response = call.execute();
        String jsonStr = response.body().string();
        JSONObject jsonObject = JSONUtil.parseObj(jsonStr);
        System.out.println("target_ids" + target_ids);
        System.out.println("jsonObject = " + jsonObject.toString());
        // retcode is read as text and compared with the string "0".
        String  retcode = jsonObject.getStr("retcode");
        if("0".equals(retcode)){
            String retjson = jsonObject.getStr("retjson");
            return retjson;
        }
        // Any other retcode, or a missing one, gives null.
        return null;
    }
}
