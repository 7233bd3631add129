/*
 * Sends "applications awaiting approval" reminders to a teacher through a portal message center,
 * for hardship, allowance and grant applications. Each public remind method builds text from the
 * pending count, then branches on isV2. When it is true, the method hands a parameter map to
 * PortalMessageUtil. Otherwise it wraps the text in an HTML link and calls reminderServicePush,
 * which signs the fields with HMAC-SHA1 and posts them as a form over OkHttp. Every setting comes
 * from Spring property injection into the fields.
 */
package com.drarara.stuwork.support.remind;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.stuwork.support.constant.ReminderConstant;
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

@Data
@Component
public class Reminder {

    /**
     * 开放平台的地址
     */
    @Value("${collect.api.config.host}")
    private String HOST;

    /**
     * 移动门户APPID
     */
    @Value("${collect.api.config.appId}")
    private String APP_ID;

    /**
     * 移动门户APPKEY
     */
    @Value("${collect.api.config.appKey}")
    private String APP_KEY;

    /**
     * 移动门户消息类型
     */
    @Value("${collect.api.config.povertyReminderType}")
    private String POVERTY_REMINDER_TYPE_CODE;

    /**
     * 移动门户消息类型
     */
    @Value("${collect.api.config.supportReminderType}")
    private String SUPPORT_REMINDER_TYPE_CODE;

    /**
     * 移动门户消息类型
     */
    @Value("${collect.api.config.subsidyReminderType}")
    private String SUBSIDY_REMINDER_TYPE_CODE;

    /**
     * 学工消息内容
     */
    @Value("${collect.api.config.academicReminderContent}")
    private String academicReminderContent;

    /**
     * 学工url
     */
    @Value("${collect.api.config.url}")
    private String url;

    /**
     * 是否为V2版本
     */
    @Value("${api.isV2}")
    private Boolean isV2;


    /**
     * 门户提醒推送url路径
     */
    private final static String APP_URL_REMINDER = "/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push";

    /**
     * 移动门户链接前缀
     */
    private final static String REMIND_MESSAGE_PREFIX = "<a href='";

    /**
     * 链接到地址
     */
    private final static String REMIND_MESSAGE = "' target='_blank' style='font-weight: bold;'>";

    /**
     * 链接后缀
     */
    private final static String REMIND_MESSAGE_SUFFIX = "</a>";

    /**
     * 调用移动门户进行提醒（困难生）
     */
    public void autoRemindForApprove(String teacherNo, Integer count) {

        // isV2 is a boxed Boolean, so if it were null, unboxing it here would throw a
        // NullPointerException before any reminder is sent.
        if(isV2) {
            // In V2 the text is plain and the link travels separately as handleUrl; with count 3
            // it reads "您有3条困难生申请待审核…". A null count is printed as "null".
            String remindContent = "您有" + count + "条困难生申请待审核，请点击困难生-困难生事务办理菜单审核并上报。";

            // typeCode resolves to POVERTY_REMINDER_TYPE_CODE. taskId is the current epoch
            // milliseconds as text, and businessId is sent empty.
            Map<String, String> params = new HashMap<>();
            // 消息类型官方代码
            params.put("typeCode", SUPPORT_REMINDER_TYPE_CODE.equals(SUPPORT_REMINDER_TYPE_CODE) ? POVERTY_REMINDER_TYPE_CODE : POVERTY_REMINDER_TYPE_CODE);
            // 任务编号
            params.put("taskId", System.currentTimeMillis() + "");
            //接收人学/工号
            params.put("target", teacherNo);
            //消息正文超链接
            params.put("handleUrl", academicReminderContent);
            //消息正文内容
            params.put("content", remindContent);
            //应用系统业务编号
            params.put("businessId", "");

            //调用消息推送工具类，进行消息推送
            PortalMessageUtil.getInstance().sendMessage(params);
        }else {
            // refno is the epoch milliseconds as text, so two reminders created in the same
            // millisecond carry the same refno.
            String refno = System.currentTimeMillis() + "";
            String target_ids = teacherNo;//学/工号
            // Yields "<a href='" + academicReminderContent + "' target='_blank'
            // style='font-weight: bold;'>" + text + "</a>", making the configured link the href
            // and the message the bold link text.
            String remindContent = REMIND_MESSAGE_PREFIX + academicReminderContent + REMIND_MESSAGE + "您有" + count + "条困难生申请待审核，请点击困难生-困难生事务办理菜单审核并上报。" + REMIND_MESSAGE_SUFFIX;

            String remind = null;
            try {
                // Integer.valueOf throws NumberFormatException for a non-numeric APP_ID, and the
                // value is then widened to the long parameter. ReminderConstant supplies the
                // target type and importance flag.
                remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, POVERTY_REMINDER_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, remindContent, "", ReminderConstant.IMPFLAG);
                System.out.println("remind : " + remind);
            } catch (Exception e) {
                // Every failure, whether parsing, network or timeout, ends here and is only
                // printed, so callers never learn that a reminder was lost. The returned retjson,
                // or null, is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用移动门户进行提醒（补助补贴）
     */
    public void supportAutoRemindForApprove(String teacherNo, Integer count) {

        // The same flow as the hardship reminder, but typeCode is SUPPORT_REMINDER_TYPE_CODE and
        // the text names the allowance menu.
        if(isV2){
            String remindContent = "您有" + count + "条补助补贴申请待审核，请点击补助补贴-补助事务办理菜单审核并上报。";

            Map<String, String> params = new HashMap<>();
            // 消息类型官方代码
            params.put("typeCode", SUPPORT_REMINDER_TYPE_CODE);
            // 任务编号
            params.put("taskId", System.currentTimeMillis() + "");
            //接收人学/工号
            params.put("target", teacherNo);
            //消息正文超链接
            params.put("handleUrl", academicReminderContent);
            //消息正文内容
            params.put("content", remindContent);
            //应用系统业务编号
            params.put("businessId", "");

            //调用消息推送工具类，进行消息推送
            PortalMessageUtil.getInstance().sendMessage(params);
        }else {
            String refno = System.currentTimeMillis() + "";
            String target_ids = teacherNo;//学/工号
            String remindContent = REMIND_MESSAGE_PREFIX + academicReminderContent + REMIND_MESSAGE + "您有" + count + "条补助补贴申请待审核，请点击补助补贴-补助事务办理菜单审核并上报。" + REMIND_MESSAGE_SUFFIX;

            String remind = null;
            try {
                // The legacy push uses SUPPORT_REMINDER_TYPE_CODE both in the form and inside the
                // signed string.
                remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, SUPPORT_REMINDER_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, remindContent, "", ReminderConstant.IMPFLAG);
                System.out.println("remind : " + remind);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用移动门户进行提醒（助学金）
     */
    public void subsidyAutoRemindForApprove(String teacherNo, int count) {

        // The same flow again with SUBSIDY_REMINDER_TYPE_CODE. count is a primitive int here, so
        // it can never be null.
        if(isV2){
            String remindContent = "您有" + count + "条助学金申请待审核，请点击助学金-助学金事务办理菜单审核并上报。";

            Map<String, String> params = new HashMap<>();
            // 消息类型官方代码
            params.put("typeCode", SUBSIDY_REMINDER_TYPE_CODE);
            // 任务编号
            params.put("taskId", System.currentTimeMillis() + "");
            //接收人学/工号
            params.put("target", teacherNo);
            //消息正文超链接
            params.put("handleUrl", academicReminderContent);
            //消息正文内容
            params.put("content", remindContent);
            //应用系统业务编号
            params.put("businessId", "");

            //调用消息推送工具类，进行消息推送
            PortalMessageUtil.getInstance().sendMessage(params);
        }else {
            String refno = System.currentTimeMillis() + "";
            String target_ids = teacherNo;//学/工号
            String remindContent = REMIND_MESSAGE_PREFIX + academicReminderContent + REMIND_MESSAGE + "您有" + count + "条助学金申请待审核，请点击助学金-助学金事务办理菜单审核并上报。" + REMIND_MESSAGE_SUFFIX;

            String remind = null;
            try {
                // Failures are swallowed the same way as in the other two reminders.
                remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, SUBSIDY_REMINDER_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, remindContent, "", ReminderConstant.IMPFLAG);
                System.out.println("remind : " + remind);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 门户消息提醒方法，成功时返回retjson，否则返回null
     */
    public String reminderServicePush(long app_id,
                                      String app_key,
                                      String refno,
                                      String reminder_type_code,
                                      String target_type,
                                      String target_ids,
                                      String content,
                                      String url,
                                      int impflag) throws Exception {
        // Plain concatenation: a HOST ending in "/" produces "//api/jsonws/…" in the request URL.
        String api_url = HOST + APP_URL_REMINDER;
        //timestamp参数需要
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The time is formatted in the JVM's default time zone. The receiver compares this
        // timestamp as part of the signed data.
        Calendar c = Calendar.getInstance();
        Date curTime = c.getTime();
        // A new SimpleDateFormat is built on each call, so concurrent pushes share no formatter
        // state.
        String timestamp = sdf.format(curTime);
        //计算sign
        String data =
                app_id + timestamp + refno + reminder_type_code
                        + target_type + target_ids + content +
                        url + impflag;
        // The signature is HMAC-SHA1 keyed by app_key over the fields joined with no separators,
        // in the order app_id, timestamp, refno, type code, target type, target ids, content, url,
        // impflag. For example, app_id 7 and impflag 1 make the string start with "7" and end with
        // "1". Reordering these fields or sending different values in the form breaks
        // verification. The url parameter shadows the configured url field, so the callers' "" is
        // what gets signed and sent.
        String sign = AuthUtil.HMACSHA1(data, app_key);
        //sign_method
        String sign_method = ReminderConstant.SIGN_METHOD;
        //构造okhttp请求对象
        FormBody formBody = new FormBody.Builder()
                .add("app_id", String.valueOf(app_id))
                .add("reminder_type_code", reminder_type_code)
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
        //设置超时
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        //发出post请求
        Request request = new Request.Builder().url(api_url).post(formBody).build();
        //得到返回结果
        Call call = okHttpClient.newCall(request);
        // A synchronous call that blocks the calling thread for up to ten seconds each on connect,
        // write and read. A fresh OkHttpClient per push means no connection pool is reused between
        // reminders.
        Response response = call.execute();
        // Reads the whole body as one string. A body that is not a JSON object makes parseObj
        // throw, and that exception propagates to the caller.
        String jsonStr = response.body().string();
        JSONObject jsonObject = JSONUtil.parseObj(jsonStr);
        System.out.println("target_ids" + target_ids);
        System.out.println("jsonObject" + " = " + jsonObject.toString());
        String retcode = jsonObject.getStr("retcode");
        // Success means the retcode value equals the string "0". In that case retjson is returned
        // as-is, and it may itself be null if that key is absent.
        if ("0".equals(retcode)){
            String retjson = jsonObject.getStr("retjson");
            return retjson;
        }
        // Any other retcode, including a missing one, yields null, which the callers only print.
        return null;
    }
}
