/*
 * Implements the leave-extension service. It sends leave and overdue-return reminders, builds
 * paged leave lists with dictionary labels, workflow ids and summed extension durations, records a
 * return from leave, and passes several count queries straight to the mapper. Notifications read
 * their switches and targets from leave property records or from lpsLeaveUtil. They fill message
 * templates from the business dictionary, falling back to built-in text, and send all messages in
 * one batch call through sendMessageClient. Durations travel as text such as 2天3小时: calculate and
 * hoursToDurationStr write that form on a 30-day month, and durationStrToHours parses it back into
 * hours so values can be summed.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.alibaba.excel.util.DateUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.daily.dto.LeaveExtendDTO;
import com.drarara.stuwork.daily.entity.ExtendLeave;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.entity.LeaveAndBackProp;
import com.drarara.stuwork.daily.mapper.LeaveExtendMapper;
import com.drarara.stuwork.daily.service.ILeaveAndBackPropService;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.service.ILeaveExtendService;
import com.drarara.stuwork.daily.util.LpsLeaveUtil;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.vo.LeaveExtendVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import io.netty.util.internal.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 学生请假-实现类
 **/
@Service
public class LeaveExtendServiceImpl extends BasicServiceImpl<LeaveExtendMapper, ExtendLeave> implements ILeaveExtendService {

    /**
     * Collaborators set once by the constructor at the end of the class. sendMessageClient
     * delivers every notice built here, and leaveAndBackPropService supplies the notification
     * switches and targets.
     */
    private ISendMessageClient sendMessageClient;
    private IProvinceCityCountyClient provinceCityCountyClient;
    private ILeaveAndBackService leaveAndBackService;
    private ILeaveAndBackPropService leaveAndBackPropService;
    private LpsLeaveUtil lpsLeaveUtil;

    /**
     * Approval status codes that backNew accepts as approved. The set copy gives the membership
     * test used there.
     */
    private static List<String> APPROVAL_SUCCESS_LIST = Arrays.asList("1", "11", "12");
    private static Set<String> APPROVAL_SUCCESS_SET = new HashSet<>(APPROVAL_SUCCESS_LIST);

    /**
     * Sends return reminders only when the back_notify_flag property is "1". Students from the
     * stuwork_back_notice_info dataset get one fixed message each, and each teacher account gets
     * one message naming its students. Returns the batch send result, or a success result with a
     * notice text when the switch is off or the dataset yields no rows.
     */
    @Override
    public R backNotice() {
        // Only the switch is read first. The target and send-way properties are read only after
        // the switch is found to be on.
        LeaveAndBackProp backNotifyFlagDB = leaveAndBackPropService.selectByCode("back_notify_flag");
        String backNotifyFlag = backNotifyFlagDB.getPropValue();
        if ("1".equals(backNotifyFlag)) {
            LeaveAndBackProp backNotifyObjDB = leaveAndBackPropService.selectByCode("back_notify_obj");
            String backNotifyObj = backNotifyObjDB.getPropValue();
            LeaveAndBackProp backNotifyWayDB = leaveAndBackPropService.selectByCode("back_notify_way");
            String backNotifyWay = backNotifyWayDB.getPropValue();
            // Once reminders are on, the target list and the send way are both required. A blank
            // value stops the call with an error instead of sending nothing.
            if (StrUtil.isBlank(backNotifyObj) || StrUtil.isBlank(backNotifyWay)) {
                throw new ServiceException("请销假参数配置中的销假通知配置有误，请检查后重试！");
            }
            // The target setting is matched by substring, so a value naming both tutor and
            // headmaster passes "16,18" as the teacherType filter. An empty list joins to an empty
            // string.
            List<String> teacherType=new ArrayList<>();
            if (backNotifyObj.contains("tutor")) {
                teacherType.add("16");
            }
            if (backNotifyObj.contains("headmaster")) {
                teacherType.add("18");
            }
            String teacherTypeStr = String.join(",", teacherType);
            Map<String, String> reqMap = new HashMap();
            reqMap.put("teacherType", teacherTypeStr);
            List<Map<String, Object>> data = DataSetUtils.getData("stuwork_back_notice_info", reqMap);
            if (data != null && !data.isEmpty()) {
                // stuSet keeps one student message per student number across all rows. teaMap
                // groups rows by teacher account into maps of studentNo to name, so a student
                // appearing on several rows is listed once per teacher.
                Set<String> stuSet = new HashSet<>();
                Map<String, Map<String,String>> teaMap = new HashMap<>();
                List<MessageReceptionVO> messageList = new ArrayList<>();
                // Templates come from the business dictionary. Each blank entry falls back to the
                // built-in text, which uses the {content} and {num} placeholders replaced below.
                String teacherMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "wxjtx_stuwork_daily_js");
                String teacherMessageMoreTemplate = DictBizCache.getValue("thirdpart_message_template", "wxjtx_more_stuwork_daily_js");
                String studentMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "wxjtx_stuwork_daily_xs");
                if(StrUtil.isBlank(teacherMessageTemplate)) {
                    teacherMessageTemplate = "您的学生{content}假期结束未及时销假，请尽快督促其进行销假。";
                }
                if(StrUtil.isBlank(teacherMessageMoreTemplate)) {
                    teacherMessageMoreTemplate = "您有{content}等{num}个学生假期结束未及时销假，请尽快督促其进行销假。";
                }
                if(StrUtil.isBlank(studentMessageTemplate)) {
                    studentMessageTemplate = "您有一条假期已结束但未销假，请尽快到学工系统中进行销假。";
                }
                // Copied into an effectively final local so the lambda below can read it.
                String finalStudentMessageTemplate = studentMessageTemplate;
                data.forEach(map -> {
                    // Concatenating with an empty string turns each column value into text without
                    // a cast.
                    String studentNo = map.get("STUDENT_NO") + "";
                    String studentNm = map.get("STUDENT_NAME") + "";
                    String account = map.get("ACCOUNT") + "";
                    // Student messages are built only when the target setting contains student.
                    // They carry the fixed template text with no per-student details.
                    if(backNotifyObj.contains("student") && !stuSet.contains(studentNo)){
                        MessageReceptionVO message = new MessageReceptionVO();
                        message.setSendType(backNotifyWay);
                        message.setTitle("销假提醒");
                        message.setContent(finalStudentMessageTemplate);
                        message.setPersonNo(studentNo);
                        message.setClassify("drarara-stuwork-daily");
                        message.setName("销假提醒");
                        stuSet.add(studentNo);
                        messageList.add(message);
                    }
                    // Rows with a blank account add no teacher entry. For a student number already
                    // present under an account, the first name seen is kept.
                    if(StrUtil.isNotBlank(account)){
                        if(teaMap.containsKey(account)){
                            Map<String, String> obj1 = teaMap.get(account);
                            if(!obj1.containsKey(studentNo)){
                                obj1.put(studentNo, studentNm);
                            }
                        }else{
                            Map<String, String> obj1 = new HashMap<>();
                            obj1.put(studentNo, studentNm);
                            teaMap.put(account, obj1);
                        }
                    }
                });
                // Teacher messages are built only when at least one row carried an account.
                if(!teaMap.isEmpty()) {
                    String finalTeacherMessageTemplate = teacherMessageTemplate;
                    String finalTeacherMessageMoreTemplate = teacherMessageMoreTemplate;
                    teaMap.forEach((account, stringStringMap) -> {
                        // Lambdas cannot reassign locals, so the text and counter live in atomic
                        // holders. Concatenating content uses its current value through toString.
                        AtomicReference<String> content= new AtomicReference<>("");
                        AtomicInteger count = new AtomicInteger();
                        stringStringMap.forEach((studentNo, studentNm) -> {
                            // At most ten names are written, each followed by a comma, while count
                            // keeps growing for every student of the account.
                            if(count.get() < 10){
                                content.set(content + studentNm + "（" + studentNo + "）,");
                            }
                            count.addAndGet(1);
                        });
                        // Cuts at the last comma to drop the trailing separator. With 12 students,
                        // the text lists the first 10 names in map iteration order and count is
                        // 12.
                        String contentStr = StrUtil.subBefore(content + "", ",", true);
                        String countStr = String.valueOf(count.get());
                        MessageReceptionVO message = new MessageReceptionVO();
                        message.setSendType(backNotifyWay);
                        message.setTitle("销假提醒");
                        String replace = "";
                        // More than ten students selects the summary template, which also fills
                        // {num}. Exactly ten still uses the plain template listing all ten names.
                        if(count.get() > 10) {
                            replace = finalTeacherMessageMoreTemplate.replace("{content}", contentStr);
                            replace = replace.replace("{num}", countStr);
                        }else{
                            replace = finalTeacherMessageTemplate.replace("{content}", contentStr);
                        }
                        message.setContent(replace);
                        message.setName("销假提醒");
                        message.setPersonNo(account);
                        // Teacher messages use a different classify value from the student
                        // messages above.
                        message.setClassify("drarara-custom");
                        messageList.add(message);
                    });
                }
                // All student and teacher messages go out in one call, and its result is returned
                // as is.
                return sendMessageClient.sendMessageList(messageList);
            }
        }
        return R.success("没有要推送的消息");
    }

    /**
     * Tells the teachers linked to one student, and the student through number xh, about a leave
     * from beginDate to endDate when leave_notify_flag is "1". The three leave_notify properties
     * are read in one query and indexed by code. A missing code reads as null, which turns the
     * switch off or fails the blank check.
     */
    @Override
    public R leaveNotice(Long studentId, Date beginDate, Date endDate, String xh) {
        Map<String, String> propMap = new HashMap<>();
        List<String> codes = new ArrayList<>();
        codes.add("leave_notify_flag");
        codes.add("leave_notify_way");
        codes.add("leave_notify_obj");
        List<LeaveAndBackProp> prpoList = leaveAndBackPropService.selectListByCodes(codes);
        prpoList.forEach(item -> {
            propMap.put(item.getPropCode(), item.getPropValue());
        });
        String leaveNotifyFlag = propMap.get("leave_notify_flag");
        if ("1".equals(leaveNotifyFlag)) {
            String leaveNotifyWay = propMap.get("leave_notify_way");
            String leaveNotifyObj = propMap.get("leave_notify_obj");
            if (StrUtil.isBlank(leaveNotifyWay) || StrUtil.isBlank(leaveNotifyObj)) {
                throw new ServiceException("请销假参数配置中的请假通知配置有误，请检查后重试！");
            }
            // Maps targets to teacherType codes by substring, the same way backNotice does, and
            // adds the student id to the dataset parameters.
            List<String> teacherType=new ArrayList<>();
            if (leaveNotifyObj.contains("tutor")) {
                teacherType.add("16");
            }
            if (leaveNotifyObj.contains("headmaster")) {
               teacherType.add("18");
            }
            String teacherTypeStr = String.join(",", teacherType);
            Map<String, String> reqMap = new HashMap();
            reqMap.put("teacherType", teacherTypeStr);
            reqMap.put("studentId", String.valueOf(studentId));
            List<Map<String, Object>> data = DataSetUtils.getData("stuwork_leave_notice_info", reqMap);
            // With no teacher rows nothing is sent, not even the student's own message.
            if (data != null && !data.isEmpty()) {
                List<MessageReceptionVO> messageList = new ArrayList<>();
                String teacherMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "qjtx_stuwork_daily_js");
                if(StrUtil.isBlank(teacherMessageTemplate)) {
                    teacherMessageTemplate = "学生{contentStr}于{starTime}至{endTime}请假，请关注。";
                }
                String finalTeacherMessageTemplate = teacherMessageTemplate;
                if(StringUtil.isNullOrEmpty(leaveNotifyWay)) {
                    leaveNotifyWay = "duanxin,sys";
                }
                String finalLeaveNotifyWay = leaveNotifyWay;
                // Dates render with an unpadded month and a two-digit day. The same strings fill
                // both the teacher template and the student template.
                String startTime = DateUtils.format(beginDate, "yyyy年M月dd日");
                String endTime = DateUtils.format(endDate, "yyyy年M月dd日");
                // Builds one teacher message per dataset row with a non-blank account. Rows are
                // not deduplicated, so an account listed on two rows receives two messages.
                data.forEach(map -> {
                    String studentNo = map.get("STUDENT_NO") + "";
                    String studentNm = map.get("STUDENT_NAME") + "";
                    String account = map.get("ACCOUNT") + "";
                    if(StrUtil.isNotBlank(account)){
                        String contentStr = studentNm + "（" + studentNo + "）";
                        String replace = finalTeacherMessageTemplate.replace("{contentStr}", contentStr);
                        replace = replace.replace("{starTime}", startTime + "");
                        replace = replace.replace("{endTime}", endTime + "");
                        MessageReceptionVO message = new MessageReceptionVO();
                        message.setSendType(finalLeaveNotifyWay);
                        message.setTitle("请假提醒");
                        message.setContent(replace);
                        message.setPersonNo(account);
                        message.setClassify("drarara-stuwork-daily");
                        message.setName("请假提醒");
                        messageList.add(message);
                    }
                });

                // The student message is added after the teacher messages. It goes to xh, the
                // number passed in, not to any dataset column.
                String stuentMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "qjtx_stuwork_daily_xs");
                if(StrUtil.isBlank(stuentMessageTemplate)) {
                    stuentMessageTemplate = "您{starTime}至{endTime}的请假申请已通过，请知悉。";
                }
                stuentMessageTemplate = stuentMessageTemplate.replace("{starTime}", startTime + "");
                stuentMessageTemplate = stuentMessageTemplate.replace("{endTime}", endTime + "");
                MessageReceptionVO message = new MessageReceptionVO();
                message.setSendType(finalLeaveNotifyWay);
                message.setTitle("请假提醒");
                message.setContent(stuentMessageTemplate);
                message.setPersonNo(xh);
                message.setClassify("drarara-stuwork-daily");
                message.setName("请假提醒");
                messageList.add(message);
                return sendMessageClient.sendMessageList(messageList);
            }
        }
        return R.success("没有要推送的消息");
    }

    /**
     * Loads one page of leave records with their extensions for display. The mapper receives the
     * page for paging, and the enriched rows are set back as the page records before it is
     * returned.
     */
    @Override
    public IPage<LeaveExtendVO> selectLeaveAndBackPage(IPage<LeaveExtendVO> page, LeaveExtendDTO dto) {
        /**
         * 查询关键字模糊匹配处理
         */
        if(StrUtil.isNotBlank(dto.getQueryKey())){
            // Wraps the key for a LIKE match. This rewrites the caller's dto, so passing the same
            // dto in again would wrap the key twice.
            dto.setQueryKey("%" + dto.getQueryKey() + "%");
        }
        List<LeaveExtendVO> leaveAndBackVOS = this.baseMapper.selectLeaveAndBackPage(page, dto);
        if (leaveAndBackVOS != null && !leaveAndBackVOS.isEmpty()) {
            /**
             * 数据字典翻译
             */
            leaveAndBackVOS.forEach(this::setDictName);
            BladeUser currentUser = SecureUtil.getUser();
            /**
             * 查询当前用户请假和销假待办信息，设置流程ID
             */
            String leaveFlowIds = StrUtil.join(",", leaveAndBackVOS.stream().map(LeaveAndBack::getFlowId).collect(Collectors.toList()));
            JSONObject leaveJsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(leaveFlowIds, currentUser);
            //请假当前用户待办信息
            Map<String, String> reLeaveMap = new HashMap<>();
            // Per-user to-do tasks are fetched by a business-set id taken from the flow_url
            // dictionary. When no id is configured, the map stays empty and rows get no leave task
            // id.
            String leaveYyid = this.getYyid("stuwork_dy_leave");
            if (StringUtils.isNotBlank(leaveYyid)) {
                JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(leaveYyid, null, currentUser);
                Map<String, String> leaveFlowTaskMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
                if (leaveFlowTaskMap != null && !leaveFlowTaskMap.isEmpty()) {
                    reLeaveMap.putAll(leaveFlowTaskMap);
                }
            }

            // Repeats the same batch and to-do lookups for the return flow, keyed by each row's
            // back flow id.
            String backFlowIds = StrUtil.join(",", leaveAndBackVOS.stream().map(LeaveAndBack::getBackFlowId).collect(Collectors.toList()));
            JSONObject backJsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(backFlowIds, currentUser);
            //销假当前用户待办信息
            Map<String, String> reBackMap = new HashMap<>();
            String backYyid = this.getYyid("stuwork_dy_back");
            if (StringUtils.isNotBlank(backYyid)) {
                JSONObject reBackTaskJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(backYyid, null, currentUser);
                Map<String, String> reBackFlowTaskMap = CommonBatchApproveUtils.getValueMap(reBackTaskJsonObject, "taskId");
                if (reBackFlowTaskMap != null && !reBackFlowTaskMap.isEmpty()) {
                    reBackMap.putAll(reBackFlowTaskMap);
                }
            }

            // Must run after the four lookups above. It copies task ids from the to-do maps and
            // fid and ffid from the batch results onto each row.
            this.setFlowColumnValueV2(leaveAndBackVOS,leaveJsonObject,backJsonObject,reLeaveMap,reBackMap);

            leaveAndBackVOS.forEach(vo->{
                if (Func.isNotEmpty(vo.getLeaveGo())) {
                    vo.setLeaveGoName(BaseCache.getProvinceCityCountyName(vo.getLeaveGo()));
                }

                Long id = vo.getId();
                // The caller's dto is reused as the query argument, so after the loop its id holds
                // the last row's id.
                dto.setId(id);
                // Issues one extra query per row. The extensions are translated with the same
                // rules as the main rows.
                List<LeaveExtendVO> extendList = this.baseMapper.getLeaveExtendList(dto);
                extendList.forEach(this::setDictName);
                vo.setExtendLeaves(extendList);

                // Extension durations are stored as text, so each is parsed back to hours before
                // summing. For example, 1天2小时 and 23小时 give 26 + 23 = 49 hours, shown as 2天1小时.
                long totalHours = extendList.stream()
                        .mapToLong(extendVo -> this.durationStrToHours(extendVo.getExtendLeaveTimes())).sum();

                String extendTotalTimes = this.hoursToDurationStr(totalHours);
                vo.setExtendTotalTimes(extendTotalTimes);
            });
        }
        return page.setRecords(leaveAndBackVOS);
    }


    /**
     * Fills the display fields of one row from its code fields, using the system and business
     * dictionary caches, the region and school-year caches, and fixed date formats. Each code is
     * translated only when present, so a missing code leaves its label unset.
     */
    private void setDictName(LeaveExtendVO leaveExtendVO) {
        if (StrUtil.isNotBlank(leaveExtendVO.getSex())) {
            leaveExtendVO.setSexName(DictCache.getValue("sex", leaveExtendVO.getSex()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getIsBack())) {
            leaveExtendVO.setIsBackName(DictCache.getValue("yes_no", leaveExtendVO.getIsBack()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getIsLeaveSchool())) {
            leaveExtendVO.setIsLeaveSchoolName(DictCache.getValue("yes_no", leaveExtendVO.getIsLeaveSchool()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getLeaveType())) {
            leaveExtendVO.setLeaveTypeName(DictBizCache.getValue("student_leave_type", leaveExtendVO.getLeaveType()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getSchoolYear())) {
            leaveExtendVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(leaveExtendVO.getSchoolYear()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getSchoolTerm())) {
            leaveExtendVO.setSchoolTermName(DictCache.getValue("school_term", leaveExtendVO.getSchoolTerm()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getApprovalStatus())) {
            leaveExtendVO.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", leaveExtendVO.getApprovalStatus()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getApprovalStatus())) {
            leaveExtendVO.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", leaveExtendVO.getApprovalStatus()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getDataSources())) {
            leaveExtendVO.setDataSourcesName(DictBizCache.getValue("data_source", leaveExtendVO.getDataSources()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getLeaveGoAddress())) {
            // The region codes are kept both as an array split on commas and as one resolved name.
            leaveExtendVO.setLeaveGoAddressArray(leaveExtendVO.getLeaveGoAddress().split(","));
            leaveExtendVO.setLeaveGoAddressName(BaseCache.getProvinceCityCountyName(leaveExtendVO.getLeaveGoAddress()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getNativePlace())) {
            leaveExtendVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(leaveExtendVO.getNativePlace()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getIsAccompany())) {
            leaveExtendVO.setIsAccompanyName(DictCache.getValue("yes_no", leaveExtendVO.getIsAccompany()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getBackStatus())) {
            leaveExtendVO.setBackStatusName(DictBizCache.getValue("back_status", leaveExtendVO.getBackStatus()));
        }
        if (leaveExtendVO.getStartTime() != null) {
            leaveExtendVO.setStartTimeStr(DateUtil.format(leaveExtendVO.getStartTime(), "yyyy-MM-dd HH:mm"));
        }
        if (leaveExtendVO.getEndTime() != null) {
            leaveExtendVO.setEndTimeStr(DateUtil.format(leaveExtendVO.getEndTime(), "yyyy-MM-dd HH:mm"));
        }
        if (leaveExtendVO.getBackTime() != null) {
            // Return time is shown as a date only, while start and end times include hours and
            // minutes.
            leaveExtendVO.setBackTimeStr(DateUtil.format(leaveExtendVO.getBackTime(), "yyyy-MM-dd"));
        }

        // Always set. Both helpers return an empty string when either time is null.
        leaveExtendVO.setLeaveTimes(this.calculate(leaveExtendVO.getStartTime(), leaveExtendVO.getEndTime()));
        leaveExtendVO.setLeaveDays(this.calculateDays(leaveExtendVO.getStartTime(), leaveExtendVO.getEndTime()));

        if (StrUtil.isNotBlank(leaveExtendVO.getExtendLeaveStatus())) {
            leaveExtendVO.setExtendLeaveStatusName(DictBizCache.getValue("flow_approval_status", leaveExtendVO.getExtendLeaveStatus()));
        }
        if (StrUtil.isNotBlank(leaveExtendVO.getExtendDataSources())) {
            // Unlike the other fields, the extension data source code is replaced by its label in
            // the same field.
            leaveExtendVO.setExtendDataSources(DictBizCache.getValue("data_source", leaveExtendVO.getExtendDataSources()));
        }

    }

    /**
     * Copies workflow data onto rows by matching each row's flow id, or back flow id, against the
     * batch task info: task id, fid and ffid for both flows. A leave row still at status "2" whose
     * instance has no current task name is marked "4" with the label 流程终止. A row whose id maps to
     * a blank value keeps its earlier field value.
     */
    private void setFlowColumnValue(List<LeaveExtendVO> list, JSONObject leaveJsonObject, JSONObject backJsonObject) {
        if (leaveJsonObject != null) {
            Map<String, String> leaveTaskIdMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "taskId");
            Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(leaveJsonObject);
            if (leaveTaskIdMap != null && !leaveTaskIdMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(leaveTaskIdMap.get(vo.getFlowId()))) {
                        vo.setTaskId(leaveTaskIdMap.get(vo.getFlowId()));
                        //流程状态处理
                        String taskName = instanceJsonMap.get(vo.getFlowId()).getStr("taskName");
                        if (StrUtil.isBlank(taskName) && "2".equals(vo.getApprovalStatus())) {
                            //审核中，且流程没有当前待办任务。设置为流程终止
                            vo.setApprovalStatus("4");
                            vo.setApprovalStatusName("流程终止");
                        }
                    }
                });
            }
            Map<String, String> leaveFidMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "fid");
            if (leaveFidMap != null && !leaveFidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(leaveFidMap.get(vo.getFlowId()))) {
                        vo.setFid(leaveFidMap.get(vo.getFlowId()));
                    }
                });
            }
            Map<String, String> leaveFfidMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "ffid");
            if (leaveFfidMap != null && !leaveFfidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(leaveFfidMap.get(vo.getFlowId()))) {
                        vo.setFfid(leaveFfidMap.get(vo.getFlowId()));
                    }
                });
            }
        }
        if (backJsonObject != null) {
            Map<String, String> backTaskIdMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "taskId");
            if (backTaskIdMap != null && !backTaskIdMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(backTaskIdMap.get(vo.getBackFlowId()))) {
                        vo.setBackTaskId(backTaskIdMap.get(vo.getBackFlowId()));
                    }
                });
            }
            Map<String, String> backFidMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "fid");
            if (backFidMap != null && !backFidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(backFidMap.get(vo.getBackFlowId()))) {
                        vo.setBackFid(backFidMap.get(vo.getBackFlowId()));
                    }
                });
            }
            Map<String, String> backFfidMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "ffid");
            if (backFfidMap != null && !backFfidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(backFfidMap.get(vo.getBackFlowId()))) {
                        vo.setBackFfid(backFfidMap.get(vo.getBackFlowId()));
                    }
                });
            }
        }
    }


    /**
     * Formats the span between two times as months, days and hours, counting a month as 30 days
     * and dropping leftover minutes. For example, 50 hours gives 2天2小时 and 90 minutes gives 1小时.
     * Returns an empty string if either time is null or the span is under an hour.
     */
    @Override
    public String calculate(Date startTime, Date endTime) {
        if (startTime != null && endTime != null) {
            long i = endTime.getTime() - startTime.getTime();
            long hours = i / 1000 / 60 / 60;
            long h = hours % 24;
            long day = hours / 24;
            long month = day / 30;
            long d = day % 30;
            String result = "";
            if (month != 0) {
                result = month + "月";
            }
            // Tests the total day count, not the remainder, so exactly 30 days gives 1月0天. That
            // keeps the day part present after a month, which durationStrToHours needs to read any
            // hours.
            if (day != 0) {
                result = result + d + "天";
            }
            if (h != 0) {
                result = result + h + "小时";
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Counts calendar days inclusively and ignores the time of day. A leave starting and ending on
     * the same date gives 1天, and one from the 3rd to the 5th gives 3天. An end date one day before
     * the start yields 0 and so an empty string.
     */
    @Override
    public String calculateDays(Date startTime, Date endTime) {
        if (startTime != null && endTime != null) {
            long day = this.differentDays(startTime, endTime) + 1;
            String result = "";
            if (day != 0) {
                result = result + day + "天";
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Returns the first leave record the mapper lists for the student, converted to a view object
     * with its duration in hours and any attachments. Returns null when the student has none.
     * Which record comes first depends on the order of the mapper query.
     */
    @Override
    public LeaveAndBackVO getOneLeaveAndBackNew(Long studentId) {
        List<LeaveAndBack> list = this.baseMapper.getLeaveAndBackListNew(studentId);
        if (list != null && !list.isEmpty()) {
            LeaveAndBack leaveAndBack=list.get(0);
            long leaveHours=this.durationStrToHours(leaveAndBack.getLeaveTimes());
            LeaveAndBackVO vo = Objects.requireNonNull(BeanUtil.copy(leaveAndBack, LeaveAndBackVO.class));
            vo.setLeaveHours(leaveHours);
            BladeUser user = SecureUtil.getUser();
            // The workflow instance is fetched by the record's ffid for the current user. The
            // attachment array is attached only when the response has a non-null data object
            // containing fj.
            JSONObject leaveJsonObject = CommonBatchApproveUtils.getInstanceJsonByFfid(vo.getFfid(), user);
            if(!(leaveJsonObject == null || leaveJsonObject.isEmpty())){
                if (leaveJsonObject.containsKey("data") && leaveJsonObject.get("data") != null) {
                    JSONObject jsonObject = leaveJsonObject.getJSONObject("data");
                    if (jsonObject.containsKey("fj")) {
                        JSONArray fj = (JSONArray)jsonObject.get("fj");
                        vo.setFj(fj);
                    }
                }
            }
            return vo;
        } else {
            return null;
        }
    }


    /**
     * Returns the calendar-day distance from date1 to date2 in the default time zone, ignoring
     * hours. Across years, it adds 365 or 366 for each year from year1 up to year2 minus one,
     * using the Gregorian leap rule, then adds the day-of-year difference. For example, from 31
     * December of a common year (day 365) to 1 January (day 1) gives 365 + 1 - 365 = 1. When date2
     * falls in an earlier year, the loop adds nothing and only the day-of-year difference remains.
     */
    private long differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        long day1 = (long) cal1.get(Calendar.DAY_OF_YEAR);
        long day2 = (long) cal2.get(Calendar.DAY_OF_YEAR);
        long year1 = (long) cal1.get(Calendar.YEAR);
        long year2 = (long) cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timeDistance = 0;

            for (long i = year1; i < year2; ++i) {
                if (i % 4L == 0L && i % 100L != 0L || i % 400L == 0L) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }

            return (long) (timeDistance + (day2 - day1));
        } else {
            return day2 - day1;
        }
    }


    /**
     * The four count methods pass the filter map straight to the mapper queries of the same name.
     */
    @Override
    public List<Map<String, Object>> getLeaveTypeClassCount(Map<String, String> map) {
        return this.baseMapper.getLeaveTypeClassCount(map);
    }

    @Override
    public List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> map) {
        return this.baseMapper.getLeaveTypeMajorCount(map);
    }

    @Override
    public List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> map) {
        return this.baseMapper.getLeaveTypeDeptCount(map);
    }

    @Override
    public List<Map<String, Object>> getLeaveTypeCount(Map<String, String> map) {
        return this.baseMapper.getLeaveTypeCount(map);
    }

    /**
     * Lists the non-deleted extensions of one leave, newest first. The leave id comes from
     * dto.getId(), and the status must be in the comma-separated list in extendLeaveStatus. Each
     * entity is copied to a view object with its duration text converted to hours.
     */
    @Override
    public List<LeaveExtendVO> getExtendListByApprovalStatus(LeaveExtendDTO dto) {
        List<String> extendLeaveStatusList = new ArrayList<>();
        // extendLeaveStatus must be non-null. A value such as "1,2" matches either status, and a
        // single code becomes a one-element list.
        if (dto.getExtendLeaveStatus().contains(",")) {
            extendLeaveStatusList.addAll(Arrays.asList(dto.getExtendLeaveStatus().split(",")));
        } else {
            extendLeaveStatusList.add(dto.getExtendLeaveStatus());
        }
        // An in-condition on a single leave id acts as equality. isDeleted 0 keeps logically
        // deleted rows out.
        List<ExtendLeave> leaveExtendList = this.list(Wrappers.<ExtendLeave>lambdaQuery()
                .in(ExtendLeave::getLeaveId, dto.getId())
                .in(ExtendLeave::getExtendLeaveStatus, extendLeaveStatusList)
                .eq(ExtendLeave::getIsDeleted, 0)
                .orderByDesc(BasicEntity::getCreateTime));

        List<LeaveExtendVO> leaveExtendVOList = new ArrayList<>();

        leaveExtendList.forEach(entity -> {
            // The entity holds only the duration text, so hours are derived here and set on the
            // copied view object.
            long extendLeaveHours = this.durationStrToHours(entity.getExtendLeaveTimes());
            LeaveExtendVO vo = Objects.requireNonNull(BeanUtil.copy(entity, LeaveExtendVO.class));
            vo.setExtendLeaveHours(extendLeaveHours);
            leaveExtendVOList.add(vo);
        });

        return leaveExtendVOList;
    }

    /**
     * Marks a leave as returned. Returns false when no record has the given id. Throws when its
     * approval status is not an approved code, or when an extension with status "2" exists for it.
     */
    @Override
    public boolean backNew(LeaveAndBack leaveAndBack) {
        LeaveAndBack byId = leaveAndBackService.getById(leaveAndBack.getId());
        if (byId == null) {
            return false;
        }

        // The status must be "1", "11" or "12". A null status fails this test and throws.
        if (!APPROVAL_SUCCESS_SET.contains(byId.getApprovalStatus())) {
            throw new RuntimeException("未审核通过不能销假");
        }

        LeaveExtendDTO dto = new LeaveExtendDTO();
        dto.setId(leaveAndBack.getId());
        // Only extensions in status "2" block the return; extensions in any other status are
        // ignored.
        dto.setExtendLeaveStatus("2");
        List<LeaveExtendVO> extendLeaveList = this.getExtendListByApprovalStatus(dto);

        if (CollectionUtils.isNotEmpty(extendLeaveList) && extendLeaveList.size() > 0) {
            throw new RuntimeException("存在续请中的记录不能销假");
        }

        // 标记为已销假
        byId.setIsBack("1");
        // Works on the record loaded from storage, so only the return flag, time and content
        // change. The return content comes from the argument, and every other stored value is
        // written back as loaded.
        byId.setBackTime(DateUtil.now());
        byId.setBackContent(leaveAndBack.getBackContent());
        return leaveAndBackService.updateById(byId);
    }

    /**
     * 请假通知相关任课教师
     */
    @Override
    public R leaveNoticeForLps(Date beginDate, Date endDate, String studentNo, String studentName, String majorName, String className) {
        // Teacher numbers come from lpsLeaveUtil for this student and date range. The send way is
        // also read from lpsLeaveUtil, not from the leave properties.
        List<String> teacherNoList = lpsLeaveUtil.getDKTeacherNoList(studentNo, beginDate, endDate);
        List<MessageReceptionVO> messageList = new ArrayList<>();
        String teacherMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "qjtx_stuwork_daily_dkjs_lps");
        if(StrUtil.isBlank(teacherMessageTemplate)) {
            // Fallback text filling major, class, student and both dates. Name and number are
            // combined as in the other notices.
            teacherMessageTemplate = "{majorName}专业{className}{contentStr}于[{starTime}] -[{endTime}]请假，请假期间将缺席相关课程，请知悉。";
        }
        String finalTeacherMessageTemplate = teacherMessageTemplate;
        String finalLeaveNotifyWay = lpsLeaveUtil.getLeaveNotifyWay();
        String startTime = DateUtils.format(beginDate, "yyyy年M月dd日");
        String endTime = DateUtils.format(endDate, "yyyy年M月dd日");

        // Blank teacher numbers are skipped. With no teachers, nothing is sent and the success
        // text is returned.
        if (teacherNoList != null && !teacherNoList.isEmpty()) {
            teacherNoList.forEach(teacherNo -> {
                if(StrUtil.isNotBlank(teacherNo)){
                    String contentStr = studentName + "（" + studentNo + "）";
                    String replace = finalTeacherMessageTemplate.replace("{contentStr}", contentStr);
                    replace = replace.replace("{majorName}", majorName + "");
                    replace = replace.replace("{className}", className + "");
                    replace = replace.replace("{starTime}", startTime + "");
                    replace = replace.replace("{endTime}", endTime + "");
                    MessageReceptionVO message = new MessageReceptionVO();
                    message.setSendType(finalLeaveNotifyWay);
                    message.setTitle("学生请假通知");
                    message.setContent(replace);
                    message.setPersonNo(teacherNo);
                    message.setClassify("drarara-stuwork-daily");
                    message.setName("学生请假通知");
                    messageList.add(message);
                }
            });
            return sendMessageClient.sendMessageList(messageList);
        }
        return R.success("没有要推送的消息");
    }

    /**
     * 小时换算为对应的时间字符
     */
    private String hoursToDurationStr(long hours) {
        // Splits hours the same way calculate does: 24 hours a day, 30 days a month, with the day
        // part written whenever the total day count is non-zero. For example, 771 hours gives
        // 1月2天3小时.
        long h = hours % 24;
        long day = hours / 24;
        long month = day / 30;
        long d = day % 30;
        String result = "";
        if (month != 0) {
            result = month + "月";
        }
        if (day != 0) {
            result = result + d + "天";
        }
        if (h != 0) {
            result = result + h + "小时";
        }
        return result;
    }

    /**
     * 时间字符串换算为小时
     */
    private long durationStrToHours(String durationStr) {
        // Reads the text written by hoursToDurationStr back into hours, counting a month as 720
        // hours and a day as 24. For example, 1月2天3小时 gives 720 + 48 + 3 = 771. Blank text gives
        // 0, and so does text with none of the three units. Each number must be a plain integer,
        // or Integer.parseInt throws.
        long hours = 0L;
        if (StrUtil.isBlank(durationStr)) {
            return hours;
        }
        // Hours are read only after a day part, and after a month only a day part is looked for.
        // hoursToDurationStr always writes the day part after a month, so its output parses fully.
        if (durationStr.contains("月")) {
            String[] monthArr = durationStr.split("月");
            hours += Integer.parseInt(monthArr[0]) * 30 * 24;
            if (monthArr.length >= 2) {
                String dayStr = monthArr[1];
                if (dayStr.contains("天")) {
                    String[] dayArr = dayStr.split("天");
                    hours += Integer.parseInt(dayArr[0]) * 24;
                    if (dayArr.length >= 2) {
                        String hourStr = dayArr[1];
                        if (hourStr.contains("小时")) {
                            String[] hourArr = hourStr.split("小时");
                            hours += Integer.parseInt(hourArr[0]);
                        }
                    }
                }
            }
        } else if (durationStr.contains("天")) {
            String[] dayArr = durationStr.split("天");
            hours += Integer.parseInt(dayArr[0]) * 24;
            if (dayArr.length >= 2) {
                String hourStr = dayArr[1];
                if (hourStr.contains("小时")) {
                    String[] hourArr = hourStr.split("小时");
                    hours += Integer.parseInt(hourArr[0]);
                }
            }
        } else if (durationStr.contains("小时")) {
            String[] hourArr = durationStr.split("小时");
            hours += Integer.parseInt(hourArr[0]);
        }
        return hours;
    }

    /**
     * Looks up the flow URL stored under urlKey in the flow_url system dictionary and derives the
     * business-set id from it. The caller above treats a blank result as not configured.
     */
    public String getYyid(String urlKey) {
        //取得业务集id
        Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
        String flow_url = flow_urlMap.get(urlKey);
        String yyid = CommonBatchApproveUtils.getYyid(flow_url);
        return yyid;
    }

    /**
     * 设置流程相关数据
     */
    private void setFlowColumnValueV2(List<LeaveExtendVO> list, JSONObject leaveJsonObject, JSONObject backJsonObject, Map<String, String> reLeaveMap, Map<String, String> reBackMap) {
        // Unlike setFlowColumnValue, task ids come from the current user's to-do maps and approval
        // status is left unchanged. Leave task ids are copied only when the leave batch result is
        // non-null, and back task ids only when the back batch result is non-null.
        if (leaveJsonObject != null) {
            //请假用户用业务集待办
            if (reLeaveMap != null && !reLeaveMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(reLeaveMap.get(vo.getFlowId()))) {
                        vo.setTaskId(reLeaveMap.get(vo.getFlowId()));
                    }
                });
            }
            // fid and ffid come from the batch info and are matched on the row's leave flow id.
            Map<String, String> leaveFidMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "fid");
            if (leaveFidMap != null && !leaveFidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(leaveFidMap.get(vo.getFlowId()))) {
                        vo.setFid(leaveFidMap.get(vo.getFlowId()));
                    }
                });
            }
            Map<String, String> leaveFfidMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "ffid");
            if (leaveFfidMap != null && !leaveFfidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(leaveFfidMap.get(vo.getFlowId()))) {
                        vo.setFfid(leaveFfidMap.get(vo.getFlowId()));
                    }
                });
            }
        }
        if (backJsonObject != null) {
            // The return flow uses the row's back flow id for every lookup.
            Map<String, String> backFidMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "fid");
            if (backFidMap != null && !backFidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(backFidMap.get(vo.getBackFlowId()))) {
                        vo.setBackFid(backFidMap.get(vo.getBackFlowId()));
                    }
                });
            }
            Map<String, String> backFfidMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "ffid");
            if (backFfidMap != null && !backFfidMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(backFfidMap.get(vo.getBackFlowId()))) {
                        vo.setBackFfid(backFfidMap.get(vo.getBackFlowId()));
                    }
                });
            }
            //销假用户用业务集待办
            if (reBackMap != null && !reBackMap.isEmpty()) {
                list.forEach(vo -> {
                    if (StrUtil.isNotBlank(reBackMap.get(vo.getBackFlowId()))) {
                        vo.setBackTaskId(reBackMap.get(vo.getBackFlowId()));
                    }
                });
            }
        }
    }

    /**
     * Single constructor through which Spring supplies all five collaborators.
     */
    public LeaveExtendServiceImpl(
            final ISendMessageClient sendMessageClient,
            final IProvinceCityCountyClient provinceCityCountyClient,
            final ILeaveAndBackService leaveAndBackService,
            final ILeaveAndBackPropService leaveAndBackPropService,
            final LpsLeaveUtil lpsLeaveUtil) {
        this.sendMessageClient = sendMessageClient;
        this.provinceCityCountyClient = provinceCityCountyClient;
        this.leaveAndBackService = leaveAndBackService;
        this.leaveAndBackPropService = leaveAndBackPropService;
        this.lpsLeaveUtil = lpsLeaveUtil;
    }
}
