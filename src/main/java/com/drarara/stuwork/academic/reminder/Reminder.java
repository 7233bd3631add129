/*
 * Sends academic-support notices to counsellors and students, either through a message-center HTTP
 * API or, where chosen, through PortalMessageUtil. The remind methods build the message text and
 * send once per recipient. For second-classroom students the text is parsed out of each record's
 * secondReason string. Every HTTP method follows one sequence: take a yyyyMMddHHmmss timestamp,
 * join the fields in a fixed order, sign that string with AuthUtil.HMACSHA1 using the app key,
 * POST the form through HttpClientFactory, and read retcode from the JSON reply. Injected
 * collect.api.config.* and api.isV2 properties supply host, credentials, type codes, link and
 * switches; the static test methods read Variable constants instead.
 */
package com.drarara.stuwork.academic.reminder;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.academic.constant.ReminderConstant;
import com.drarara.stuwork.academic.constant.SupStatusConstant;
import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.util.AuthUtil;
import com.drarara.stuwork.academic.util.HttpClientFactory;
import com.drarara.stuwork.academic.util.Variable;
import com.drarara.stuwork.academic.vo.AcademicSupVO;

import helper.portal.message.PortalMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class Reminder {
    /**
     * 服务器地址
     */
	@Value("${collect.api.config.host}")
    private String HOST ;
	/**
	 * Parsed with Integer.valueOf on every send, so it must hold an int. A non-numeric value
	 * throws inside each recipient's try block, and that recipient is skipped.
	 */
	@Value("${collect.api.config.appId}")
    private String APP_ID;
	@Value("${collect.api.config.appKey}")
    private String APP_KEY;
	/**
	 * Type code used for every reminder the instance methods send, on both the HTTP channel and
	 * the portal channel.
	 */
	@Value("${collect.api.config.academicReminderType}")
    private String REMINDER_TYPE_CODE;
	@Value("${collect.api.config.TodoType}")
    private String TODO_TYPE_CODE;
	/**
	 * Despite its name, this holds a link target, not message text. Legacy messages put it into
	 * the HTML anchor's href, and V2 teacher messages send it as handleUrl.
	 */
	@Value("${collect.api.config.academicReminderContent}")
    private String content;
	/**
	 * Sent as the url form field of each reminder push, and also part of the signed string, so
	 * changing it changes every signature.
	 */
	@Value("${collect.api.config.url}")
    private String url;
	/**
	 * When false, remind returns null and the two second-classroom methods return without sending;
	 * remindV2 does not check it.
	 */
	@Value("${collect.api.config.sup-on-off}")
	private Boolean on_off;
	@Value("${collect.api.config.sendStu-on-off}")
	private Boolean sendStu;
	/**
	 * Read only by remindForSecond, where it chooses between PortalMessageUtil and
	 * reminderServicePush for each message.
	 */
	@Value("${api.isV2}")
	private Boolean isV2;
    /**
     * 提醒api
     */
    private static final String APP_URL_REMINDER = "/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push";
    /**
     * The endpoint paths are appended to HOST to form the full POST address.
     */
    private static final String URL_TODOSERVICE_PUSH = "/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-push";
    private static final String URL_TODOSERVICE_COMPLETE = "/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-complete";
    /** 学业帮扶提醒 */
    private static final String REMIND_MESSAGE_PREFIX = "<a href='";
    private static final String REMIND_MESSAGE = "' target='_blank' style='font-weight: bold;'>您好！";
    private static final String REMIND_MESSAGE_SUFFIX = "一课学业帮扶名单已经发布，请您查阅，并开展相关帮扶活动。"+"</a>";
    /** 第二课堂学业帮扶提醒 */
    private static final String REMIND_MESSAGE_SECOND_PREFIX = "<a href='";
    /**
     * Closes the same kind of anchor as the term message but carries no term name, so
     * second-classroom counsellor notices read the same in every term.
     */
    private static final String REMIND_MESSAGE_SECOND_SUFFIX = "' target='_blank' style='font-weight: bold;'>您好！最新第二课堂学业帮扶名单已经发布，请您查阅并跟进提醒。"+"</a>";

    /**
     * Supplies the current term name that remind and remindV2 embed in counsellor messages.
     */
    @Autowired
    private ISchoolCalendarClient schoolCalendarClient;

    @Autowired
    private IDictClient dictClient;

    /**
     * @Description: 提醒辅导员当前学期一课学业帮扶名单已发布
     **/
    public String remind(Set<String> teacherNos) {
        // The return value is whatever the most recent push returned without throwing: "" when
        // none did, null when that push got a non-zero retcode, and null for the whole call when
        // on_off is false.
        if (on_off) {
            String refno = "";
            String remind = "";
            String target_type = ReminderConstant.TARGET_TYPE;
            // The calendar is queried only when there is at least one teacher, so an empty set
            // makes no remote calls.
            if (teacherNos.size() != SupStatusConstant.ZERO) {
                // 查询当前的学年学期
                R<SchoolCalendar> nowSchoolTerm = schoolCalendarClient.getNowSchoolTerm();
                // This lookup sits outside the try block. A missing term or null data therefore
                // throws to the caller before any teacher is notified.
                String schoolTermName = nowSchoolTerm.getData().getSchoolTermName();
                // 循环提醒辅导员
                for (String teacherNo : teacherNos) {
                    // Each recipient gets a millisecond-timestamp refno, so two sends within the
                    // same millisecond carry the same refno.
                    refno = System.currentTimeMillis() + "";
                    String target_ids = teacherNo;
                    String remindContent = REMIND_MESSAGE_PREFIX + content + REMIND_MESSAGE + schoolTermName + REMIND_MESSAGE_SUFFIX;
                    String type_code = REMINDER_TYPE_CODE;
                    try {
                        // Each teacher number is sent as its own target_ids value, one request per
                        // teacher. A failure is printed and the loop moves on to the next teacher.
                        remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, type_code, target_type, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return remind;
        }
        return null;
    }

    /**
     * @Description: 第二课堂学业帮扶提醒：按帮扶原因提醒学生，并提醒辅导员名单已发布
     **/
    public void autoRemindForSecond(List<AcademicSup> all, List<String> teacherNos) {
        // Students are sent messages first, and all teachers afterwards. Every send goes through
        // reminderServicePush regardless of isV2.
        if (on_off) {
            String refno = "";
            String remind = "";
            String target_type = ReminderConstant.TARGET_TYPE;
            if (all.size()>0) {
                // 循环提醒学生
                for (AcademicSup academicSup : all) {
                    refno = System.currentTimeMillis() + "";
                    String target_ids = academicSup.getStudentNo();
                    String secondReason = academicSup.getSecondReason();
                    // secondReason is expected to hold a credit part such as "label:10/6",
                    // optionally followed by a comma and a course part such as "label:X". Only the
                    // first two comma parts are read.
                    String[] split = secondReason.split(",");
                    String toDo = "";
                    String done = "";
                    String course = "";
                    String remindContent = "";
                    // String.split keeps leading empty parts and drops trailing ones. For example,
                    // ",label:X" gives ["", "label:X"] and takes the course-only branch, while
                    // "label:10/6," gives one part and takes the credits-only branch.
                    if (split.length>1) {
                        if(StrUtil.isNotBlank(split[0])){
                            toDo = split[0].substring(split[0].indexOf(":") + 1, split[0].indexOf("/"));
                            done = split[0].substring(split[0].indexOf("/") + 1);
                            course = split[1].substring(split[1].indexOf(":") + 1);
                            remindContent = "根据二课培养计划，您已偏离修读进度：应修" + toDo + "分，已修" + done + "分，必修课程" + course + "，请对照计划尽快修习，以免影响毕业。";
                        }else{
                            // The first part is blank, so only the required-course text after the
                            // first ':' of the second part is reported.
                            course = split[1].substring(split[1].indexOf(":") + 1);
                            remindContent = "根据二课培养计划，您已偏离修读进度：必修课程" + course + "，请对照计划尽快修习，以免影响毕业。";
                        }
                    }else{
                        // A single part is treated as credits only. A null secondReason or a part
                        // without '/' throws here, outside the try block.
                        toDo = split[0].substring(split[0].indexOf(":") + 1, split[0].indexOf("/"));
                        done = split[0].substring(split[0].indexOf("/") + 1);
                        remindContent = "根据二课培养计划，您已偏离修读进度：应修" + toDo + "分，已修" + done + "分，请对照计划尽快修习，以免影响毕业。";
                    }
                    String type_code = REMINDER_TYPE_CODE;
                    try {
                        remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, type_code, target_type, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                        System.out.println("remind "+remind);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs after the student loop, so if a student record throws outside its try block, no
            // teacher is notified.
            if (teacherNos.size()>0) {
                // 循环提醒辅导员
                for (String teacherNo : teacherNos) {
                    refno = System.currentTimeMillis() + "";
                    String target_ids = teacherNo;
                    // Unlike remind, this message carries no term name, so no calendar lookup is
                    // needed.
                    String remindContent = REMIND_MESSAGE_PREFIX + content + REMIND_MESSAGE_SECOND_SUFFIX;
                    String type_code = REMINDER_TYPE_CODE;
                    try {
                        remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, type_code, target_type, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                        System.out.println("remind "+remind);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * @Description: 第二课堂学业帮扶提醒：按所选帮扶项提醒学生，并提醒辅导员名单已发布
     **/
    public void remindForSecond(List<AcademicSup> academicSups, AcademicSupVO academicSupVO, Set<String> teacherNos) {
        // Which parts of secondReason the student message mentions depends on
        // academicSupVO.getItemS(): several items mention both parts, a single "1" mentions
        // credits only, and a single "2" mentions courses only.
        if (on_off) {
            String refno = "";
            String target_type = ReminderConstant.TARGET_TYPE;
            System.out.println("academicSups.size: "+academicSups.size());
            if (academicSups.size() >0) {
            // An empty item list, or a single item other than "1" or "2", sends no student
            // messages, but teachers are still notified below.
            if (academicSupVO.getItemS().size()>1) {
                for (AcademicSup academicSup : academicSups) {
                    refno = System.currentTimeMillis() + "";
                    String target_ids = academicSup.getStudentNo();
                    String secondReason = academicSup.getSecondReason();
                    String[] split = secondReason.split(",");
                    String done = "";
                    String course = "";
                    String remindContent = "";
                    if (split.length>1) {
                        if(StrUtil.isNotBlank(split[0])){
                            // Only the number before '/' is reported here; for "label:10/6" the
                            // message shows "10".
                            done = split[0].substring(split[0].indexOf(":") + 1, split[0].indexOf("/"));
                            course = split[1].substring(split[1].indexOf(":") + 1);
                            remindContent = "根据二课培养计划，您已修" + done + "分已偏离修读进度，必修课程"+ course +"，请对照计划尽快修习，以免影响毕业。";
                        }else{
                            course = split[1].substring(split[1].indexOf(":") + 1);
                            remindContent = "根据二课培养计划，您已偏离修读进度：必修课程" + course + "，请对照计划尽快修习，以免影响毕业。";
                        }
                    }else{
                        done = split[0].substring(split[0].indexOf(":") + 1, split[0].indexOf("/"));
                        remindContent = "根据二课培养计划，您已修" + done + "分已偏离修读进度，请对照计划尽快修习，以免影响毕业。";
                    }
                    String type_code = REMINDER_TYPE_CODE;
                    try {
                        System.out.println("remindContent: "+remindContent);
                        // The V2 map carries typeCode, a millisecond taskId, target and content.
                        // Student messages leave handleUrl and businessId empty, and the
                        // sendMessage result is not checked.
                        if (isV2) {
                            Map<String, String> params = new HashMap<>();
                            params.put("typeCode", REMINDER_TYPE_CODE);
                            params.put("taskId", System.currentTimeMillis() + "");
                            params.put("target", target_ids);
                            params.put("handleUrl", "");
                            params.put("content", remindContent);
                            params.put("businessId", "");
                            PortalMessageUtil.getInstance().sendMessage(params);
                        }else{
                            // The legacy channel's return value is discarded; the only thing
                            // checked is whether it throws.
                            reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, type_code, target_type, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(academicSupVO.getItemS().size()==1){
                // With exactly one item, only the matching part of secondReason is parsed for each
                // student.
                String item = academicSupVO.getItemS().get(0);
                if("2".equals(item)){
                    for (AcademicSup academicSup : academicSups) {
                        refno = System.currentTimeMillis() + "";
                        String target_ids = academicSup.getStudentNo();
                        String remindContent = "";
                        String course = "";
                        String secondReason = academicSup.getSecondReason();
                        String[] split = secondReason.split(",");
                        // With item "2", students whose secondReason has no second part get no
                        // message at all.
                        if (split.length>1) {
                            course = split[1].substring(split[1].indexOf(":") + 1);
                            remindContent = "根据二课培养计划，您已偏离修读进度：必修课程" + course + "，请对照计划尽快修习，以免影响毕业。";
                            String type_code = REMINDER_TYPE_CODE;
                            try {
                                if (isV2) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("typeCode", REMINDER_TYPE_CODE);
                                    params.put("taskId", System.currentTimeMillis() + "");
                                    params.put("target", target_ids);
                                    params.put("handleUrl", "");
                                    params.put("content", remindContent);
                                    params.put("businessId", "");
                                    PortalMessageUtil.getInstance().sendMessage(params);
                                }else{
                                    reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, type_code, target_type, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else if("1".equals(item)){
                    for (AcademicSup academicSup : academicSups) {
                        refno = System.currentTimeMillis() + "";
                        String target_ids = academicSup.getStudentNo();
                        String remindContent = "";
                        String done = "";
                        String secondReason = academicSup.getSecondReason();
                        String[] split = secondReason.split(",");
                        // With item "1", split[0] is parsed even if it is blank. A blank first
                        // part, or one without '/', throws outside the try block, which stops all
                        // remaining students and every teacher notice.
                        done = split[0].substring(split[0].indexOf(":") + 1, split[0].indexOf("/"));
                        remindContent = "根据二课培养计划，您已修" + done + "分已偏离修读进度，请对照计划尽快修习，以免影响毕业。";
                        String type_code = REMINDER_TYPE_CODE;
                        try {
                            if (isV2) {
                                Map<String, String> params = new HashMap<>();
                                params.put("typeCode", REMINDER_TYPE_CODE);
                                params.put("taskId", System.currentTimeMillis() + "");
                                params.put("target", target_ids);
                                params.put("handleUrl", "");
                                params.put("content", remindContent);
                                params.put("businessId", "");
                                PortalMessageUtil.getInstance().sendMessage(params);
                            }else{
                                reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, type_code, target_type, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                }
            }
            // Teachers are notified whether or not any student message went out, as long as on_off
            // is true.
            if (teacherNos.size() != SupStatusConstant.ZERO) {
                // 循环提醒辅导员
                for (String teacherNo : teacherNos) {
                    refno = System.currentTimeMillis() + "";
                    String target_ids = teacherNo;
                    try {
                        if (isV2) {
                            // The portal channel gets plain text, and the link goes in handleUrl.
                            // The legacy branch below embeds the same link as an HTML anchor
                            // instead.
                            String remindContent = "您好！最新第二课堂学业帮扶名单已经发布，请您查阅并跟进提醒。";
                            Map<String, String> params = new HashMap<>();
                            params.put("typeCode", REMINDER_TYPE_CODE);
                            params.put("taskId", System.currentTimeMillis() + "");
                            params.put("target", target_ids);
                            params.put("handleUrl", content);
                            params.put("content", remindContent);
                            params.put("businessId", "");
                            PortalMessageUtil.getInstance().sendMessage(params);
                        }else{
                            String remindContent = REMIND_MESSAGE_PREFIX + content + REMIND_MESSAGE_SECOND_SUFFIX;
                            reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, REMINDER_TYPE_CODE, target_type, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }




    /**
     * 标准版业务消息发送接口
     *
     * @param app_id        应用ID
     * @param app_key       签名密钥
     * @param refno         流水单号
     * @param reminder_type_code        预设的业务消息类型编码
     * @param target_type   接收人类型
     * @param target_ids    消息接收人列表，多个以英文逗号分隔
     * @param content   	消息内容
     * @param url			消息的链接地址
     * @param impflag		重要消息标识
     * @return 成功时返回 retjson，否则返回 null
     */
    public String reminderServicePush(long app_id, String app_key, String refno, String reminder_type_code, String target_type, String target_ids, String content, String url, int impflag) {
        // The signed string is app_id, timestamp, refno, type code, target type, target ids,
        // content, url and impflag concatenated with no separators, in that order. Reordering the
        // fields or changing a value's text form (impflag becomes its decimal digits) makes the
        // server-side signature differ.
        String api_url = HOST + APP_URL_REMINDER;
        // A new SimpleDateFormat is created on every call in the JVM's default time zone, so the
        // timestamp reflects server local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);
        // A null content or url is appended as the text "null" in the signed string, while the
        // form field itself holds null.
        String data = app_id + timestamp + refno + reminder_type_code + target_type + target_ids + content + url + impflag;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("reminder_type_code", reminder_type_code);
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);
        postData.put("refno", refno);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("impflag", String.valueOf(impflag));
        // All fields, including sign and sign_method, go as one POST map. The type code field here
        // is named reminder_type_code, while the to-do endpoints use message_type_code.
        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        // A reply that cannot be parsed as a JSON object throws here. The remind loops catch that
        // for the single recipient.
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        System.out.println("target_ids"+target_ids);
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());
        String retcode = jsonObject.getStr("retcode");
        // Only retcode "0" counts as success, and then the raw retjson string is returned. Any
        // other code, or a missing one, returns null.
        if ("0".equals(retcode)) {
            String retjson = jsonObject.getStr("retjson");
            return retjson;
        }
        return null;
    }

    /**
     * 标准业务代办通知
     */
    public String todoServicePush(long app_id, String app_key, String refno, String message_type_code, String target_type, String target_ids, String content, String url, String do_step) {
        // Same signing sequence as reminderServicePush, but do_step takes impflag's place at the
        // end of the signed string. The sign method is the literal "HMAC" rather than the
        // constant.
        String api_url = HOST + URL_TODOSERVICE_PUSH;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);
        String data = app_id + timestamp + refno + message_type_code + target_type + target_ids + content + url + do_step;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = "HMAC";
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);
        postData.put("refno", refno);
        postData.put("message_type_code", message_type_code);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("do_step", do_step);
        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());
        String retcode = jsonObject.getStr("retcode");
        if ("0".equals(retcode)) {
            jsonObject.getStr("retjson");
            // On success retjson must be a JSON object. Its refno field is returned, so a retjson
            // without refno yields null.
            JSONObject retjson1 = jsonObject.getJSONObject("retjson");
            String refno1 = retjson1.getStr("refno");
            return refno1;
        }
        return null;
    }

    /**
     * Signs only app_id, timestamp and refno, so the refno must match one returned by an earlier
     * to-do push.
     */
    public String todoServiceComplete(long app_id, String app_key, String refno) {
        System.out.println("todoServiceComplete 需厂商自行实现 ");
        String api_url = HOST + URL_TODOSERVICE_COMPLETE;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);
        String data = app_id + timestamp + refno;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = "HMAC";
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);
        postData.put("refno", refno);
        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());
        String retcode = jsonObject.getStr("retcode");
        if ("0".equals(retcode)) {
            jsonObject.getStr("retjson");
            JSONObject retjson1 = jsonObject.getJSONObject("retjson");
            String refno1 = retjson1.getStr("refno");
            return refno1;
        }
        return null;
    }

    /**
     * A standalone entry point, run without Spring. It reads only Variable constants, so injected
     * properties and clients play no part in it.
     */
    public static void main(String[] args) {
        String content1 = "https://admin-test.campus.example/api/drarara-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fpc-test.campus.example%2F%23%2Fbasedata%2FstudentInfoCollect%2FstudentInfoCollectBatch";
        String refno = System.currentTimeMillis() + "";
        String content = "您填写的个人信息已被退回，请<a href='https://admin-test.campus.example/api/drarara-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fpc-test.campus.example%2F%23%2Fbasedata%2FstudentInfoCollect%2FstudentInfoCollectBatch' target='_blank' style='font-weight: bold;'>点击</a>修改";
        String url = "https://admin-test.campus.example/api/drarara-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fapp-test.campus.example%2F%23%2Fpages%2Fstuwork%2Fstudent%2FstudentInfoCollect%2Fbatch-list%3Fauth%3D";
        String target_ids = "2000000001";
        String do_step = "";
        // Sends one sample to-do push to a fixed student number. The HTML link goes in the
        // content, the separate url field is sent as well, and do_step is empty.
        todoServicePushTest(Variable.APP_ID, Variable.APP_KEY, refno, Variable.TODO_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, "个人信息采集已开启，请<a href='https://admin-test.campus.example/api/drarara-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fpc-test.campus.example%2F%23%2Fbasedata%2FstudentInfoCollect%2FstudentInfoCollectBatch' target='_blank' style='font-weight: bold;'>点击</a>填写", url, do_step);
    }

    public static void todoServicePushTest(long app_id, String app_key, String refno, String message_type_code, String target_type, String target_ids, String content, String url, String do_step) {
        String api_url = Variable.URL_TODOSERVICE_PUSH;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);
        String data = app_id + timestamp + refno + message_type_code + target_type + target_ids + content + url + do_step;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = "HMAC";
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);
        postData.put("refno", refno);
        postData.put("message_type_code", message_type_code);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("do_step", do_step);
        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        String retcode = jsonObject.getStr("retcode");
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());
        System.out.println("todoServicePush retcode = " + retcode);
    }

    /**
     * 标准版业务消息发送接口
     */
    public static void reminderPushTest(long app_id, String app_key, String refno, String reminder_type_code, String target_type, String target_ids, String content, String url, int impflag) {
        // Mirrors reminderServicePush with Variable's endpoint as the complete URL. The raw
        // response is printed without being parsed.
        String api_url = Variable.APP_URL_REMINDER;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);
        String data = app_id + timestamp + refno + reminder_type_code + target_type + target_ids + content + url + impflag;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("reminder_type_code", reminder_type_code);
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);
        postData.put("refno", refno);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("impflag", String.valueOf(impflag));
        String response = HttpClientFactory.getInstance().goExePost(api_url, postData);
        System.out.println("reminderServicePush resp = " + response);
    }

    /**
     * @Description: 通过门户消息提醒辅导员当前学期一课学业帮扶名单已发布
     **/
    public void remindV2(Set<String> teacherNos) {
        // Not gated by on_off, and it always uses the portal channel, whatever isV2 holds.
        // sendMessage is not wrapped in try, so a failure stops the remaining teachers.
        if (teacherNos.size() != SupStatusConstant.ZERO) {
            // 查询当前的学年学期
            R<SchoolCalendar> nowSchoolTerm = schoolCalendarClient.getNowSchoolTerm();
            String schoolTermName = nowSchoolTerm.getData().getSchoolTermName();
            // 循环提醒辅导员
            for (String teacherNo : teacherNos) {
                // Plain text with the term name inserted. The link travels separately in handleUrl
                // rather than as an anchor.
                String remindContent = "您好！" + schoolTermName + "一课学业帮扶名单已经发布，请您查阅，并开展相关帮扶活动。";
                Map<String, String> params = new HashMap<>();
                params.put("typeCode", REMINDER_TYPE_CODE);
                // taskId is the current millisecond, so teachers handled within the same
                // millisecond share a taskId.
                params.put("taskId", System.currentTimeMillis() + "");
                params.put("target", teacherNo);
                params.put("handleUrl", content);
                params.put("content", remindContent);
                params.put("businessId", "");
                PortalMessageUtil.getInstance().sendMessage(params);
            }
        }
    }
}
