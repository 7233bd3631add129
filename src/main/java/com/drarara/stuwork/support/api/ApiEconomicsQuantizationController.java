/*
 * Serves the mobile endpoints through which the signed-in student sees quantization application
 * batches, their own applications and their results. The batch endpoint reads the current term
 * from the school calendar client, pages that school year's batches of category
 * "support_category_quantization", and marks which ones the student already applied to and which
 * are open today. The two list endpoints load the student's records newest school year first and
 * enrich each VO the same way: a workflow task id from BatchApproveUtils, matched through
 * getTaskIdMap, plus the school year's batch. They then keep only their own set of approval
 * statuses.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.IEconomicsQuantizationService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.EconomicsQuantizationWrapper;
import com.drarara.stuwork.support.wrapper.SupportBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * 量化表申请移动端接口
 */
@RestController
@RequestMapping("/v1/api/stuwork/support/economicsquantization")
@Api(value = "量化表申请移动端接口", tags = "量化表申请移动端接口Api")
@AllArgsConstructor
public class ApiEconomicsQuantizationController {

    private static final Logger log = LoggerFactory.getLogger(ApiEconomicsQuantizationController.class);
    /**
     * Reads batches: the page of the current year's batches and, per record, the batch of that
     * record's school year.
     */
    private ISupportBatchService supportBatchService;
    /**
     * Reads the student's quantization records and supplies the yyid value used in the workflow
     * lookups.
     */
    private IEconomicsQuantizationService economicsQuantizationService;

    /**
     * Gives the current school term, whose school year picks the batches to page.
     */
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * Returns a page of batch VOs, or a failure when the calendar gives no current term.
     */
    @ApiLog("获取量化表申请批次")
    @GetMapping("/getEconomicsquantizationBatch")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取量化表申请批次", notes = "")
    public R getEconomicsquantizationBatch(Query query) {
        R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();
        SchoolCalendar schoolCalendar = schoolCalendarR.getData();
        BladeUser user = SecureUtil.getUser();
        // Loads every record of the student across all years; only their batch ids are used here.
        List<EconomicsQuantization> economicsQuantizations = economicsQuantizationService.list(Wrappers.<EconomicsQuantization>lambdaQuery()
                .eq(EconomicsQuantization::getStudentId, user.getUserId())
                .orderByDesc(EconomicsQuantization::getSchoolYear));

        List<Long> batchIds = new ArrayList<>();
        // With no records batchIds stays empty, so no batch is marked and the page keeps its
        // loaded order.
        if(CollectionUtils.isNotEmpty(economicsQuantizations)){
            for(EconomicsQuantization economicsQuantization: economicsQuantizations){
                batchIds.add(economicsQuantization.getBatchId());
            }
        }

        if (schoolCalendar != null) {
            // Only the page selected by query is loaded, so the marking and reordering below act
            // within that page alone.
            IPage<SupportBatch> supportBatchIPage = supportBatchService.page(
                    Condition.getPage(query),
                    Wrappers.<SupportBatch>lambdaQuery()
                            .eq(SupportBatch::getSchoolYear, schoolCalendar.getSchoolYear())
                            .eq(SupportBatch::getBatchCategory, "support_category_quantization")
            );

            // Batches the student already has a record for. Example: page [A, B, C] with a record
            // for B gives collect [B] and collect2 [A, C].
            List<SupportBatch> collect = supportBatchIPage.getRecords().stream()
                    .filter(vo -> batchIds.contains(vo.getId()))
                    .collect(Collectors.toList());
            for(SupportBatch supportBatch: collect){
                // Set before the page is converted at the pageVO call, so the VO is built from the
                // marked entity.
                supportBatch.setIsAllowApply("0");
            }
            List<SupportBatch> collect2 = supportBatchIPage.getRecords().stream()
                    .filter(vo -> !batchIds.contains(vo.getId()))
                    .collect(Collectors.toList());

            // Applied batches go first, then the rest, each keeping its page order; the example
            // above becomes [B, A, C].
            List<SupportBatch> all = new ArrayList<>();
            all.addAll(collect);
            all.addAll(collect2);
            supportBatchIPage.setRecords(all);
            IPage<SupportBatchVO> supportBatchVOIPage = SupportBatchWrapper.build().pageVO(supportBatchIPage);

            List<SupportBatchVO> supportBatchVOS = supportBatchVOIPage.getRecords();
            // Formatting now with this pattern and parsing it back yields today at midnight,
            // dropping the time of day.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for(SupportBatchVO supportBatchVO: supportBatchVOS){
                // Start and end times must be non-null here; their getTime values are compared
                // with today's midnight.
                Long startTime = supportBatchVO.getStartTime().getTime();
                Long endTime = supportBatchVO.getEndTime().getTime();
                String curDate = format.format(DateUtil.now());
                Date def_date = new Date();
                // If parsing failed, def_date keeps the current instant, time of day included.
                try { def_date = format.parse(curDate); }
                catch (ParseException e) { e.printStackTrace(); }

                // Both bounds are inclusive, so a batch whose end time is today's midnight still
                // counts as in time.
                if ((def_date.getTime() >= startTime) && (def_date.getTime() <= endTime)){
                    supportBatchVO.setIsInTime(true);
                }else {
                    supportBatchVO.setIsInTime(false);
                }
            }
            supportBatchVOIPage.setRecords(supportBatchVOS);

            System.out.println("supportBatchIPage :" + supportBatchIPage);
            return R.data(supportBatchVOIPage);
        }
        // Reached only when getData gave no current term.
        return R.fail("获取当前学年失败");

    }

    /**
     * Lists the student's applications in statuses 0, 1, 2 and 99, each with a task id and its
     * school year's batch.
     */
    @ApiLog("获取学生量化表申请记录")
    @GetMapping("/getEconomicList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取学生量化表申请记录", notes = "")
    public R getPovertyList() {
        BladeUser user = SecureUtil.getUser();
        List<EconomicsQuantization> economicsQuantizations = economicsQuantizationService.list(Wrappers.<EconomicsQuantization>lambdaQuery()
                .eq(EconomicsQuantization::getStudentId, user.getUserId())
                .orderByDesc(EconomicsQuantization::getSchoolYear));

        List<EconomicsQuantizationVO> economicsQuantizationVOList = new ArrayList<>();
        // A null or empty result leaves the VO list empty, and the endpoint returns an empty list.
        if (economicsQuantizations != null && !economicsQuantizations.isEmpty()) {
            economicsQuantizations.forEach(vo -> {
                EconomicsQuantizationVO economicsQuantizationVO = EconomicsQuantizationWrapper.build().entityVO(vo);
                // Records not in status 99 take their task id from the student's completed tasks
                // with the VO's task name.
                if (!"99".equals(vo.getApprovalStatus())) {
                    // Fetched again for each record; a blank value skips the task lookup, leaving
                    // taskId unset.
                    String yyid = economicsQuantizationService.getYyid();
                    if (StringUtil.isNotBlank(yyid)) {
                        JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        // When the map holds no entry for this process instance, get returns null,
                        // so taskId is set to null.
                        if (taskIdMap != null && !taskIdMap.isEmpty()) {
                            economicsQuantizationVO.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
                        }
                    }
                }

                // Status 99 records look first in the student's to-do tasks.
                if ("99".equals(vo.getApprovalStatus())) {
                    String yyid = economicsQuantizationService.getYyid();
                    if (StringUtil.isNotBlank(yyid)) {
                        JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        // Uses the to-do task only when its id for this record's process instance
                        // is not blank.
                        if (taskIdMap != null && !taskIdMap.isEmpty()
                                && StringUtil.isNotBlank(taskIdMap.get(vo.getProcessInstanceId()))) {
                            String taskId = taskIdMap.get(vo.getProcessInstanceId());
                            economicsQuantizationVO.setTaskId(taskId);
                        } else {
                            // Otherwise the VO alone is reported as status 2; the stored record is
                            // not written. Its task id then comes from the completed tasks, merged
                            // into the same map.
                            economicsQuantizationVO.setApprovalStatus("2");
                            jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
                            if (jsonObject != null) {
                                getTaskIdMap(jsonObject, taskIdMap);
                            }
                            if (taskIdMap != null && !taskIdMap.isEmpty()) {
                                economicsQuantizationVO.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
                            }
                        }
                    }
                }

                // One query per record; when several batches match the year and category, the
                // first returned is attached.
                List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
                        .eq(SupportBatch::getSchoolYear, vo.getSchoolYear())
                        .eq(SupportBatch::getBatchCategory, "support_category_quantization"));
                if (supportBatchList != null && !supportBatchList.isEmpty()) {
                    economicsQuantizationVO.setSupportBatch(supportBatchList.get(0));
                }

                economicsQuantizationVOList.add(economicsQuantizationVO);
            });
        }
        // Filtering runs on the VO status, so a 99 record with no open to-do task is kept here as
        // status 2.
        List<String> approveStatusList = new ArrayList<>();
        approveStatusList.add("0");
        approveStatusList.add("1");
        approveStatusList.add("2");
        approveStatusList.add("99");
        List<EconomicsQuantizationVO> collect = economicsQuantizationVOList.stream().filter(economicsQuantizationVO -> approveStatusList.contains(economicsQuantizationVO.getApprovalStatus())).collect(Collectors.toList());
        return R.data(collect);
    }


    /**
     * Fills taskIdMap with processInstanceId mapped to taskId from the "data" array of a workflow
     * response. The map may already hold entries, which stay unless the same process id appears
     * again.
     */
    public void getTaskIdMap(JSONObject jsonObject, Map<String, String> taskIdMap) {
        // A missing or empty "data" array leaves the map unchanged.
        JSONArray applyAnnex = jsonObject.getJSONArray("data");
        if (applyAnnex != null && !applyAnnex.isEmpty()) {
            for (int i = 0; i < applyAnnex.size(); i++) {
                String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
                String nameId = applyAnnex.getJSONObject(i).getStr("taskId");
                // Items lacking either id are skipped; a repeated processInstanceId overwrites the
                // earlier taskId.
                if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
                    taskIdMap.put(flowId, nameId);
                }
            }
        }
    }

    /**
     * Same loading and enrichment as getPovertyList; it differs only in the statuses it keeps.
     */
    @ApiLog("获取学生量化表结果")
    @GetMapping("/getEconomicsApproveList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生量化表结果", notes = "")
    public R getStuAllowanceList() {
        BladeUser user = SecureUtil.getUser();
        List<EconomicsQuantization> economicsQuantizationList = economicsQuantizationService.list(Wrappers.<EconomicsQuantization>lambdaQuery()
                .eq(EconomicsQuantization::getStudentId, user.getUserId())
                .orderByDesc(EconomicsQuantization::getSchoolYear));

        List<EconomicsQuantizationVO> economicsQuantizationVOList = new ArrayList<>();

        if (economicsQuantizationList != null && !economicsQuantizationList.isEmpty()) {
            economicsQuantizationList.forEach(vo -> {
                EconomicsQuantizationVO economicsQuantizationVO = EconomicsQuantizationWrapper.build().entityVO(vo);
                // Non-99 records get their task id from completed tasks, as in getPovertyList.
                if (!"99".equals(vo.getApprovalStatus())) {
                    String yyid = economicsQuantizationService.getYyid();
                    if (StringUtil.isNotBlank(yyid)) {
                        JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        if (taskIdMap != null && !taskIdMap.isEmpty()) {
                            economicsQuantizationVO.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
                        }
                    }
                }

                // A 99 record with no to-do task id is reported as 2, and this endpoint's filter
                // then leaves it out.
                if ("99".equals(vo.getApprovalStatus())) {
                    String yyid = economicsQuantizationService.getYyid();
                    if (StringUtil.isNotBlank(yyid)) {
                        JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
                        Map<String, String> taskIdMap = new HashMap<>();
                        if (jsonObject != null) {
                            getTaskIdMap(jsonObject, taskIdMap);
                        }
                        if (taskIdMap != null && !taskIdMap.isEmpty()
                                && StringUtil.isNotBlank(taskIdMap.get(vo.getProcessInstanceId()))) {
                            String taskId = taskIdMap.get(vo.getProcessInstanceId());
                            economicsQuantizationVO.setTaskId(taskId);
                        } else {
                            economicsQuantizationVO.setApprovalStatus("2");
                            jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
                            if (jsonObject != null) {
                                getTaskIdMap(jsonObject, taskIdMap);
                            }
                            if (taskIdMap != null && !taskIdMap.isEmpty()) {
                                economicsQuantizationVO.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
                            }
                        }
                    }
                }

                // Attaches the first batch of the record's school year, one query per record.
                List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
                        .eq(SupportBatch::getSchoolYear, vo.getSchoolYear())
                        .eq(SupportBatch::getBatchCategory, "support_category_quantization"));
                if (supportBatchList != null && !supportBatchList.isEmpty()) {
                    economicsQuantizationVO.setSupportBatch(supportBatchList.get(0));
                }

                economicsQuantizationVOList.add(economicsQuantizationVO);
            });
        }
        // Keeps only statuses 1, 11 and 12; records in 0, 2 or 99 appear only in the application
        // list.
        List<String> approveStatusList = new ArrayList<>();
        approveStatusList.add("1");
        approveStatusList.add("11");
        approveStatusList.add("12");
        List<EconomicsQuantizationVO> collect = economicsQuantizationVOList.stream().filter(economicsQuantizationVO -> approveStatusList.contains(economicsQuantizationVO.getApprovalStatus())).collect(Collectors.toList());
        return R.data(collect);
    }
}
