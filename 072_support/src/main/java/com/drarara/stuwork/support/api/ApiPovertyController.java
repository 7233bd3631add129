/*
 * Serves the mobile endpoints for the logged-in student's poverty applications. One endpoint lists
 * the application batches of the current school year, puts already-applied batches first and flags
 * whether today falls inside each batch window. Two endpoints list the student's own records,
 * attach workflow task IDs and the batch entity, and differ only in the final status filter. The
 * task IDs come from BatchApproveUtils responses, which getTaskIdMap flattens into a
 * process-instance-ID to task-ID map. The last endpoint passes the eligibility check to the
 * service.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.PovertyWrapper;
import com.drarara.stuwork.support.wrapper.SupportBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 家庭及学生情况(Poverty)表h5调用API接口
 */
@RestController
@RequestMapping("/v1/api/stuwork/support/poverty")
@Api(value = "贫困生申请移动端接口", tags = "贫困生申请移动端接口Api")
@AllArgsConstructor
public class ApiPovertyController {

    private static final Logger log = LoggerFactory.getLogger(ApiPovertyController.class);

    /**
     * The three collaborators are filled through the Lombok all-args constructor, so Spring
     * injects them by constructor, and any new field becomes another constructor parameter.
     */
    private ISupportBatchService supportBatchService;
    private IPovertyService povertyService;
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * 获取贫困生申请批次列表，已申请过的批次排在前面
     */
    @ApiLog("获取贫困生申请批次")
    @GetMapping("/getPovertyBatch")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取贫困生申请批次", notes = "")
    public R getPovertyBatch(Query query) {
        //获取当前学年
        SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
        // The user ID serves as the student ID, both for the cache lookups and for the Poverty
        // query below.
        BladeUser currentUser = SecureUtil.getUser();
        //获取当前用户的学生类别
        Student baseStudent = BaseCache.getBaseStudentById(currentUser.getUserId());
        // The student type from the base record and the study mode from this expansion record
        // narrow which batches selectApplyBatch returns.
        StudentExpand studentExpand = BaseCache.getStudentExpand(currentUser.getUserId());
        //获取当前学生已有的贫困生记录
        List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
                .eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));

        // Collects the batch ID of every existing record; duplicates do no harm because the list
        // is only used with contains().
        List<Long> batchIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(povertyList)) {
            for (Poverty poverty : povertyList) {
                batchIds.add(poverty.getBatchId());
            }
        }
        // If there is no current term, no batch query runs and the method falls through to the
        // failure response.
        if (schoolCalendar != null) {
            IPage<SupportBatch> supportBatchIPage = povertyService.selectApplyBatch(Condition.getPage(query),
                    schoolCalendar.getSchoolYear(), baseStudent.getStudentType(), studentExpand.getStudyMode());

            //已经申请过的批次
            List<SupportBatch> collect = supportBatchIPage.getRecords().stream().filter(vo -> batchIds.contains(vo.getId())).collect(Collectors.toList());
            // Batches the student already applied to are marked "0" so the client can refuse a
            // second application.
            for (SupportBatch supportBatch : collect) {
                supportBatch.setIsAllowApply("0");
            }
            //没有申请过的批次
            List<SupportBatch> collect2 = supportBatchIPage.getRecords().stream().filter(vo -> !batchIds.contains(vo.getId())).collect(Collectors.toList());

            // Rebuilds the page as applied batches first, then the rest, each group in the order
            // the query returned. For example, records [A, B, C] with only B applied become [B, A,
            // C]. The reordering happens only inside the current page.
            List<SupportBatch> all = new ArrayList<>();
            all.addAll(collect);
            all.addAll(collect2);

            // The records must be replaced before pageVO converts the page, otherwise the VO page
            // keeps the original order and the "0" flags are lost.
            supportBatchIPage.setRecords(all);
            IPage<SupportBatchVO> supportBatchVOIPage = SupportBatchWrapper.build().pageVO(supportBatchIPage);
            //判断自己当前的时间是否在传过来的时间之间
            List<SupportBatchVO> supportBatchVOS = supportBatchVOIPage.getRecords();
            // A fresh instance per request keeps the formatter unshared, since SimpleDateFormat is
            // not built for concurrent use.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (SupportBatchVO supportBatchVO : supportBatchVOS) {
                // The window bounds are compared as epoch milliseconds.
                Long startTime = supportBatchVO.getStartTime().getTime();
                Long endTime = supportBatchVO.getEndTime().getTime();

                //当前时间
                String format1 = format.format(DateUtil.now());
                // Formatting and re-parsing truncates now to local midnight, so an end date stored
                // at 00:00 keeps the batch open for that whole day. For example, at 15:30 on the
                // end day, now becomes 00:00 and equals endTime. If parsing fails, the untruncated
                // current instant stays in use.
                Date now = new Date();
                try {
                    now = format.parse(format1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both bounds are inclusive.
                if (now.getTime() >= startTime && now.getTime() <= endTime) {
                    supportBatchVO.setIsInTime(true);
                } else {
                    supportBatchVO.setIsInTime(false);
                }
            }
            // supportBatchVOS is the same list the page already holds, so this reassignment leaves
            // the page unchanged.
            supportBatchVOIPage.setRecords(supportBatchVOS);
            System.out.println("supportBatchIPage :" + supportBatchIPage);
            return R.data(supportBatchVOIPage);
        }
        // Reached only when the calendar service returns no current term.
        return R.fail("获取当前学年失败");
    }

    /**
     * 获取学生历史申请贫困生记录
     */
    @ApiLog("获取学生贫困生申请")
    @GetMapping("/getPovertyList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取学生贫困生申请记录", notes = "")
    public R getPovertyList() {
        BladeUser currentUser = SecureUtil.getUser();
        // Reads all of the student's records, newest school year first, so the output keeps that
        // order.
        List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
                .eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));
        List<PovertyVO> povertyVOList = new ArrayList<>();
        if (povertyList != null && !povertyList.isEmpty()) {
            povertyList.forEach(vo -> {
                // Each record is converted first, so the task lookups below can use the task name
                // from the VO.
                PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
                //已退回状态的需要获取两个任务ID
                if (!"99".equals(vo.getApprovalStatus())) {
                    // getYyid is called again for every record. When it is blank, no lookup runs
                    // and the VO keeps the task ID produced by the wrapper.
                    String yyid = povertyService.getYyid();
                    if (StringUtil.isNotBlank(yyid)) {
                        //直接给的待办任务ID，但是后续要走的需要任务ID
                        JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        // The map is created just above and is never null, so only the emptiness
                        // check has an effect.
                        if (taskIdMap != null && !taskIdMap.isEmpty()) {
                            povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
                        }
                    }
                }
                //提交退回 --> 待办任务
                if ("99".equals(vo.getApprovalStatus())) {
                    //直接给的待办任务ID，但是后续要走的需要任务ID
                    String yyid = povertyService.getYyid();
                    // A returned record first looks for a to-do task on the same process instance,
                    // which the student can act on directly.
                    if (StringUtil.isNotBlank(yyid)) {
                        //直接给的待办任务ID，但是后续要走的需要任务ID
                        JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);

                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        //如果能根据流程ID 能在用户的待办中找到待办任务ID
                        if (taskIdMap != null && !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
                            // The to-do task ID is used as is, and approvalStatus stays "99".
                            String taskId = taskIdMap.get(vo.getFlowId());
                            povertyVO.setTaskId(taskId);
                            //如果没有待办任务
                        } else {
                            //设置为待提交状态
                            povertyVO.setApprovalStatus("2");
                            //那么就是退回任务，获取对应的任务ID，发起任务
                            jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
                            // taskIdMap still holds the to-do entries here. Completed-task entries
                            // are merged in and replace any entry with the same process instance
                            // ID.
                            if (jsonObject != null) {
                                getTaskIdMap(jsonObject, taskIdMap);
                            }
                            if (taskIdMap != null && !taskIdMap.isEmpty()) {
                                povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
                            }
                        }
                    }
                }
                // One batch query runs per record, so the cost grows with the student's history.
                SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getId, vo.getBatchId()));
                // The batch is attached only when a row with an ID was found; otherwise the VO
                // keeps whatever batch the wrapper set.
                if (one != null && one.getId() != null) {
                    povertyVO.setSupportBatch(one);
                }
                povertyVOList.add(povertyVO);
            });
        }
        //只显示指定审批状态的数据
        List<String> approveStatusList = new ArrayList<>();
        // The filter runs on the VOs after relabelling, so a returned record with no to-do task is
        // kept as "2", and one with a to-do task is kept as "99".
        approveStatusList.add("0");
        approveStatusList.add("1");
        approveStatusList.add("2");
        approveStatusList.add("99");
        List<PovertyVO> collect = povertyVOList.stream().filter(povertyVO -> approveStatusList.contains(povertyVO.getApprovalStatus())).collect(Collectors.toList());
        return R.data(collect);
    }

    /**
     * Reads the "data" array of a workflow response and maps each element's processInstanceId to
     * its taskId. Pairs where either value is blank are skipped. A later element with the same
     * processInstanceId overwrites the earlier one, e.g. [{p1,t1},{p1,t2}] leaves p1→t2. A missing
     * or empty array leaves the map untouched.
     */
    public void getTaskIdMap(JSONObject jsonObject, Map<String, String> taskIdMap) {
        JSONArray applyAnnex = jsonObject.getJSONArray("data");
        if (applyAnnex != null && !applyAnnex.isEmpty()) {
            for (int i = 0; i < applyAnnex.size(); i++) {
                String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
                String nameId = applyAnnex.getJSONObject(i).getStr("taskId");
                if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
                    taskIdMap.put(flowId, nameId);
                }
            }
        }
    }

    /**
     * 获取贫困生申请已审核记录
     */
    @ApiLog("获取学生贫困生申请记录")
    @GetMapping("/getPovertyApproveList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生贫困生记录", notes = "")
    public R getStuAllowanceList() {
        BladeUser currentUser = SecureUtil.getUser();
        List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
                .eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));
        List<PovertyVO> povertyVOList = new ArrayList<>();
        if (povertyList != null && !povertyList.isEmpty()) {
            // The per-record task and batch resolution is the same as in getPovertyList; only the
            // status filter at the end differs.
            povertyList.forEach(vo -> {
                PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
                //已退回状态的需要获取两个任务ID
                if (!"99".equals(vo.getApprovalStatus())) {
                    String yyid = povertyService.getYyid();
                    if (StringUtil.isNotBlank(yyid)) {
                        //直接给的待办任务ID，但是后续要走的需要任务ID
                        JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        if (taskIdMap != null && !taskIdMap.isEmpty()) {
                            povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
                        }
                    }
                }
                //提交退回 --> 待办任务
                if ("99".equals(vo.getApprovalStatus())) {
                    //直接给的待办任务ID，但是后续要走的需要任务ID
                    String yyid = povertyService.getYyid();
                    if (StringUtil.isNotBlank(yyid)) {
                        //直接给的待办任务ID，但是后续要走的需要任务ID
                        JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);

                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        //如果能根据流程ID 能在用户的待办中找到待办任务ID
                        if (taskIdMap != null && !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
                            String taskId = taskIdMap.get(vo.getFlowId());
                            povertyVO.setTaskId(taskId);
                            //如果没有待办任务
                        } else {
                            //设置为待提交状态
                            povertyVO.setApprovalStatus("2");
                            //那么就是退回任务，获取对应的任务ID，发起任务
                            jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
                            if (jsonObject != null) {
                                getTaskIdMap(jsonObject, taskIdMap);
                            }
                            if (taskIdMap != null && !taskIdMap.isEmpty()) {
                                povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
                            }
                        }
                    }
                }
                // As in getPovertyList, this issues one batch query per record.
                SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getId, vo.getBatchId()));
                if (one != null && one.getId() != null) {
                    povertyVO.setSupportBatch(one);
                }
                povertyVOList.add(povertyVO);
            });
        }
        //只显示指定审批状态的数据
        List<String> approveStatusList = new ArrayList<>();
        // Only statuses "1", "11" and "12" are returned. A returned record relabelled to "2" above
        // is therefore dropped here, while status "1" appears in both this list and
        // getPovertyList.
        approveStatusList.add("1");
        approveStatusList.add("11");
        approveStatusList.add("12");
        List<PovertyVO> collect = povertyVOList.stream().filter(povertyVO -> approveStatusList.contains(povertyVO.getApprovalStatus())).collect(Collectors.toList());
        return R.data(collect);
    }

    @GetMapping("/checkCondition")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "判断学生是否可以申请困难生", notes = "")
    public R checkCondition() {
        BladeUser user = SecureUtil.getUser();
        Long userId = user.getUserId();
        // The eligibility rule lives entirely in the service; the endpoint only wraps its boolean.
        boolean value = povertyService.checkCondition(userId);
        return R.data(value);
    }
}
