/*
 * Tells one teacher how many honor applications await review, picking one of two channels by the
 * isV2 flag. On the V2 path a parameter map goes to PortalMessageUtil. Otherwise the text is
 * wrapped in an HTML link and reminderServicePush posts a signed form to HOST plus a fixed path,
 * then reads the JSON reply. Spring injects the settings from properties, and @Data adds
 * accessors.
 */
package com.drarara.stuwork.honor.reminder;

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
 * @Description 学校在收集平台中的信息
 */
@Component
@Data
public class Reminder {

    /**
     * Base address, joined directly to APP_URL_REMINDER, which already begins with a slash.
     */
    @Value("${collect.api.config.host}")
    private String HOST;
    /**
     * Parsed with Integer.valueOf on the legacy path, so it must be a decimal int; a
     * NumberFormatException there is caught and only printed.
     */
    @Value("${collect.api.config.appId}")
    private String APP_ID;
    /**
     * Used only as the HMAC-SHA1 key; the key itself is never put into the form.
     */
    @Value("${collect.api.config.appKey}")
    private String APP_KEY;
    // 通知类型
    @Value("${collect.api.config.honorReminderType}")
    private String HONOR_REMINDER_TYPE_CODE;

    /**
     * Link target: sent as handleUrl on the V2 path and used as the anchor href on the legacy
     * path.
     */
    @Value("${collect.api.config.academicReminderContent}")
    private String academicReminderContent;

	@Value("${collect.api.config.url}")
	private String url;

	@Value("${api.isV2}")
	private Boolean isV2;

    private static final String APP_URL_REMINDER = "/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push";

    /** 自动通知内容头 */
    private static final String REMIND_MESSAGE_PREFIX = "<a href='";
    /**
     * Together with the prefix and suffix this wraps the message as <a href='link' target='_blank'
     * ...>text</a>.
     */
    private static final String REMIND_MESSAGE = "' target='_blank' style='font-weight: bold;'>";
    private static final String REMIND_MESSAGE_SUFFIX = "</a>";


	/**
	 * 荣誉称号自动通知
	 * @param teacherNo 通知目标教职工号
	 * @param count 待审核数量
	 */
	public void honorAutoRemindForApprove(String teacherNo, int count) {
		if (isV2) {
			String remindContent = "您有"+count+"条荣誉称号申请待审核，请点击荣誉称号-荣誉称号事务办理菜单审核并上报。";
			Map<String, String> params = new HashMap<>();
			params.put("typeCode", HONOR_REMINDER_TYPE_CODE);
			// The current millisecond clock serves as the task id here and as refno on the legacy
			// path.
			params.put("taskId", System.currentTimeMillis() + "");
			params.put("target", teacherNo);
			params.put("handleUrl", academicReminderContent);
			params.put("content", remindContent);
			params.put("businessId", "");
			PortalMessageUtil.getInstance().sendMessage(params);
		} else {
			// 通知编号
			String refno = System.currentTimeMillis() + "";
			String target_ids = teacherNo;
			String remindContent = REMIND_MESSAGE_PREFIX + academicReminderContent + REMIND_MESSAGE + "您有" + count + "条荣誉称号申请待审核，请点击荣誉称号-荣誉称号事务办理菜单审核并上报。" + REMIND_MESSAGE_SUFFIX;
			String remind;
			try {
				// The int from APP_ID widens to the long app_id. url is passed empty, so it adds
				// nothing to the signed string.
				remind = this.reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, HONOR_REMINDER_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, remindContent, "", ReminderConstant.IMPFLAG);
				System.out.println("remind : " + remind);

			} catch (Exception e) {
				// Failures are only printed; the caller gets no signal either way.
				e.printStackTrace();
			}
		}
	}
    /**
     * 推送提醒消息，成功时返回retjson，否则返回null
     *
     * @param app_id
     * @param app_key
     * @param refno
     * @param reminder_type_code
     * @param target_type
     * @param target_ids
     * @param content
     * @param url
     * @param impflag
     * @return
     * @throws Exception
     */
    public String reminderServicePush(long app_id, String app_key, String refno, String reminder_type_code, String target_type, String target_ids, String content, String url, int impflag) throws Exception {
        String api_url = HOST + APP_URL_REMINDER;
        // Fourteen-digit local-time stamp; the same string goes into both the signed data and the
        // form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();
        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);

        // Fields are joined without separators in a fixed order, so changing the order or any
        // value changes the signature.
        String data = app_id + timestamp + refno + reminder_type_code + target_type + target_ids + content + url + impflag;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;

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

        // A fresh client is built per call, with 10 seconds for each phase; a timeout surfaces as
        // an IOException from execute.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(api_url).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        Response response = call.execute();
        // Reads the whole body; a non-JSON reply makes parseObj throw, and the legacy caller
        // catches that.
        String jsonStr = response.body().string();
        JSONObject jsonObject = JSONUtil.parseObj(jsonStr);
        System.out.println("target_ids" + target_ids);
        System.out.println("jsonObject = " + jsonObject.toString());
        String retcode = jsonObject.getStr("retcode");
        // Only retcode "0" counts as success, and then retjson is returned as a string.
        if ("0".equals(retcode)) {
            String retjson = jsonObject.getStr("retjson");
            return retjson;
        }


        // Any other retcode, or none at all, yields null.
        return null;
    }
}
