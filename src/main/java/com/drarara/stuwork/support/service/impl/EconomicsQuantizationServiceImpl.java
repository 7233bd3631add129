/*
 * Manages student family economic quantization records and ties each one to an external workflow
 * application. Most methods first resolve that application's id with getYyid. They then fetch the
 * current user's to-do or completed workflow tasks and use the returned process instance ids to
 * filter mapper queries. Next they copy fid, ffid, taskId and taskName from the workflow JSON onto
 * the VOs, matched by processInstanceId. The batch submit and save methods build an instanceList
 * JSON from the selected rows, post it through CommonBatchApproveUtils, and only then update the
 * local status columns. The student-side methods list the logged-in user's own rows and attach
 * batch and workflow details.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.mapper.EconomicsQuantizationMapper;
import com.drarara.stuwork.support.service.IEconomicsQuantizationService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.EconomicsQuantizationBatchVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationListVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.EconomicsQuantizationBatchWrapper;
import com.drarara.stuwork.support.wrapper.EconomicsQuantizationWrapper;
import com.drarara.stuwork.support.wrapper.FlowInstanceVO;
import com.drarara.stuwork.support.wrapper.SupportBatchWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean. The Lombok all-args constructor injects the two fields below, so adding a
 * field adds a constructor parameter. The inherited baseMapper, list, getById, removeById and
 * updateBatchById all act on the EconomicsQuantization table.
 */
@Service
@AllArgsConstructor
public class EconomicsQuantizationServiceImpl extends BasicServiceImpl<EconomicsQuantizationMapper, EconomicsQuantization> implements IEconomicsQuantizationService {

    /**
     * Queried with batchCategory "support_category_quantization" to find the batches this module
     * works with, both for per-batch counts and for the student batch list.
     */
    private ISupportBatchService supportBatchService;
    /**
     * Remote client used only by getEconomicsquantizationBatch to fetch the current school term.
     */
    private ISchoolCalendarClient schoolCalendarClient;
    /**
     * Pages records for the list view, then adds each row's current workflow task. The query VO is
     * changed in place: queryKey is wrapped in % for a LIKE match and deptIds is filled. A caller
     * that reuses the same VO therefore gets a doubly wrapped key on a second call.
     */
    @Override
    public IPage<EconomicsQuantizationVO> selectEconomicsQuantizationPage(IPage<EconomicsQuantizationVO> page, EconomicsQuantizationVO economicsQuantization) {
        // Read once so that the same user is passed to the workflow lookup after the query.
        BladeUser bladeUser = SecureUtil.getUser();
        if (StrUtil.isNotBlank(economicsQuantization.getQueryKey())){
            economicsQuantization.setQueryKey("%" + economicsQuantization.getQueryKey() + "%");
        }
        // A department filter covers that department plus every child SysCache returns. For
        // example, deptId 10 with children 11 and 12 gives deptIds [11, 12, 10]; with no children
        // the list is just [10].
        if (Func.notNull(economicsQuantization.getDeptId())){
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(economicsQuantization.getDeptId());
            if (deptChild != null && deptChild.size() > 0){
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            deptIds.add(economicsQuantization.getDeptId());
            economicsQuantization.setDeptIds(deptIds);
        }
        // The mapper fills the page totals through the IPage argument and returns the rows. The
        // rows are set back onto the same page object at the end.
        List<EconomicsQuantizationVO> pageRecords = baseMapper.selectEconomicsQuantizationPage(page, economicsQuantization);
        if (pageRecords != null && pageRecords.size() > 0){
            // One batched workflow call covers the whole page. The instance ids are joined with
            // commas, for example "p1,p2,p3", instead of being looked up one row at a time.
            Map<String, FlowInstanceVO> voMap = getFlowInstanceVOMap(StrUtil.join(",", pageRecords.stream().map(EconomicsQuantization::getProcessInstanceId).collect(Collectors.toList())), bladeUser);
            if (voMap != null && voMap.size() > 0){
                pageRecords.stream().forEach( record -> {
                    // Rows whose process instance the workflow did not return keep their taskId,
                    // fid and ffid as the mapper gave them.
                    if (voMap.containsKey(record.getProcessInstanceId())){
                        record.setTaskId(voMap.get(record.getProcessInstanceId()).taskId);
                        record.setFid(voMap.get(record.getProcessInstanceId()).fid);
                        record.setFfid(voMap.get(record.getProcessInstanceId()).ffid);
                    }
                });
            }
        }
        return page.setRecords(pageRecords);
    }

    /**
     * Turns the workflow batch task reply into a map from processInstanceId to its taskId, fid and
     * ffid. It reads the reply's "data" array. A null reply or an empty array gives an empty map,
     * never null. If two entries share a processInstanceId, the later entry overwrites the earlier
     * one.
     */
    private Map<String, FlowInstanceVO> getFlowInstanceVOMap(String processInstanceIds,BladeUser user){
        Map<String, FlowInstanceVO> idsMap = new HashMap<>();
        // The comma-joined id string is passed as built by the caller, together with the user
        // whose tasks are wanted.
        JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
        if (jsonObject != null){
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && applyAnnex.size() > 0){
                for (int idx = 0; idx < applyAnnex.size(); idx ++){
                    String processInstanceId = applyAnnex.getJSONObject(idx).getStr("processInstanceId");
                    String taskId = applyAnnex.getJSONObject(idx).getStr("taskId");
                    String fid = applyAnnex.getJSONObject(idx).getStr("fid");
                    String ffid = applyAnnex.getJSONObject(idx).getStr("ffid");
                    FlowInstanceVO vo = new FlowInstanceVO();
                    vo.taskId = taskId;
                    vo.processInstanceId = processInstanceId;
                    vo.fid = fid;
                    vo.ffid = ffid;
                    idsMap.put(processInstanceId,vo);
                }
            }
        }
        return idsMap;
    }
    /**
     * Deletes each id on its own and counts the outcomes, so one failure does not stop the rest.
     * For example, ids [1, 2, 3] where 2 cannot be removed gives 2 deleted and 1 failed. The
     * response is R.success even when every delete fails, so the counts in the message are the
     * only signal to the caller.
     */
    @Override
    public R deleteByIds(List<Long> ids){
        int cntSuccess = 0, cntFail = 0;
        for (Long id: ids){
            boolean res = deleteById(id);
            if (res){ cntSuccess ++; }
            else { cntFail++;}
        }
        // The fixed reason text is appended to the message whatever the counts are, including zero
        // failures.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess, cntFail, "学生家庭经济情况量化测评指标已被使用，不可删除"));
    }
    /**
     * Returns the boolean from removeById, which deleteByIds uses to split successes from
     * failures.
     */
    @Transactional
    boolean deleteById(Long id){
        return removeById(id);
    }
    /**
     * Counts, for each quantization batch, how many records are waiting for the current user's
     * approval. The pending process ids come from two to-do queries chosen by role: tutor,
     * dept_manager, or a third pair of task names for every other role. Those ids filter an
     * unpaged mapper query, and the rows are counted by batchId against every batch of category
     * support_category_quantization, newest first.
     */
    @Override
    public List<EconomicsQuantizationBatchVO> getBatchApproveNumber(EconomicsQuantizationVO economicsQuantizationVO) {
        BladeUser currentUser = SecureUtil.getUser();
        List<String> flowIdList = new ArrayList<>();
        String yyid = getYyid();
        // Each role maps to two workflow task names, and both to-do lists are merged, so a record
        // waiting at either task is counted. Unlike getBatchApprovePage, yyid is not checked for
        // blank here.
        if ("tutor".equals(currentUser.getRoleName())) {
            JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "辅导员初审", currentUser);
            List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
            JSONObject toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "辅导员复审", currentUser);
            List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
            flowIdList.addAll(flowIdList1);
            flowIdList.addAll(flowIdList2);
        } else if ("dept_manager".equals(currentUser.getRoleName())) {
            JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "院系负责人初审", currentUser);
            List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
            JSONObject toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "院系负责人复审", currentUser);
            List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
            flowIdList.addAll(flowIdList1);
            flowIdList.addAll(flowIdList2);
        } else {
            JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "学生处初审", currentUser);
            List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
            JSONObject toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "学生处复审", currentUser);
            List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
            flowIdList.addAll(flowIdList1);
            flowIdList.addAll(flowIdList2);
        }
        List<EconomicsQuantizationVO> voList = new ArrayList<>();
        // With no pending ids the mapper is skipped and voList stays empty, so every batch is
        // still listed, with a count of zero.
        if (flowIdList != null && !flowIdList.isEmpty()) {
            economicsQuantizationVO.setFlowIdList(flowIdList);
            if (StrUtil.isNotBlank(economicsQuantizationVO.getQueryKey())) {
                // Only reached when there are flow ids, so queryKey is wrapped at most once per
                // call here.
                economicsQuantizationVO.setQueryKey("%" + economicsQuantizationVO.getQueryKey() + "%");
            }
            // A null page makes the mapper return every matching row instead of one page, which
            // the per-batch counts need.
            voList = baseMapper.getBatchApprovePage(null, economicsQuantizationVO);
        }

        List<EconomicsQuantizationBatchVO> batchVOList = new ArrayList<>();
        // Batches are listed regardless of school year, ordered by createTime descending.
        List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory, "support_category_quantization").orderByDesc(SupportBatch::getCreateTime));
        if (supportBatchList != null && !supportBatchList.isEmpty()) {
            for (SupportBatch supportBatch : supportBatchList) {
                // A linear count per batch over all pending rows. For example, rows with batchIds
                // [5, 5, 7, 5] give 3 for batch 5, 1 for batch 7 and 0 for any other batch.
                int batchCount = (int) voList.stream().filter(detailVO -> supportBatch.getId().equals(detailVO.getBatchId())).count();
                EconomicsQuantizationBatchVO economicsQuantizationBatchVO = EconomicsQuantizationBatchWrapper.build().entityVO(supportBatch);
                // The wrapper result is null-checked before the count is set, but it is added to
                // the list either way.
                if (economicsQuantizationBatchVO != null) {
                    economicsQuantizationBatchVO.setApproveCount(batchCount);
                }
                batchVOList.add(economicsQuantizationBatchVO);
            }
        }
        return batchVOList;
    }

    /**
     * Pages records for the batch approval screen, limited to the process instances the workflow
     * ties to the current user. With tabType "noApprove" it uses to-do tasks; with "approve" it
     * uses completed tasks minus those still pending. A blank taskName means the main page, which
     * queries by role; a given taskName means the detail page for that task. Rows are then given
     * fid, ffid, taskId, taskName, a poverty level and the id of the pass transition. Throws if
     * yyid is blank or any transition lookup returns null.
     */
    @Override
    public IPage<EconomicsQuantizationVO> getBatchApprovePage(IPage<EconomicsQuantizationVO> page, EconomicsQuantizationVO economicsQuantizationVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            // Declared outside the branches because the step that fills the rows reads fid, ffid,
            // taskId and taskName from all three replies, whichever of them were set.
            JSONObject toDoTaskByYYID_1 = null;
            JSONObject toDoTaskByYYID_2 = null;
            JSONObject jsonObject = null;
            List<String> flowIdList = new ArrayList<>();
            // Read before any branch changes taskName, so the choice between main page and detail
            // page follows the caller's input.
            String detailTaskName = economicsQuantizationVO.getTaskName();
            // Any tabType other than these two leaves flowIdList empty, and the method returns a
            // page with no records.
            if ("noApprove".equals(economicsQuantizationVO.getTabType())) {  //待我审批数据
                if (StrUtil.isBlank(detailTaskName)) {  //主页面数据
                    if ("tutor".equals(currentUser.getRoleName())) {
                        // Writes the role's first task name into the query VO, so the VO later
                        // passed to the mapper carries this default on the main page. Roles other
                        // than tutor and dept_manager leave taskName blank.
                        economicsQuantizationVO.setTaskName("辅导员初审");
                        toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "辅导员初审", currentUser);
                        List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
                        toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "辅导员复审", currentUser);
                        List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
                        flowIdList.addAll(flowIdList1);
                        flowIdList.addAll(flowIdList2);
                    } else if ("dept_manager".equals(currentUser.getRoleName())) {
                        economicsQuantizationVO.setTaskName("院系负责人初审");
                        toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "院系负责人初审", currentUser);
                        List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
                        toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "院系负责人复审", currentUser);
                        List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
                        flowIdList.addAll(flowIdList1);
                        flowIdList.addAll(flowIdList2);
                    } else {
                        toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "学生处初审", currentUser);
                        List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
                        toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "学生处复审", currentUser);
                        List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
                        flowIdList.addAll(flowIdList1);
                        flowIdList.addAll(flowIdList2);
                    }
                } else {  //详情页数据
                    jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
                    flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
                }
            } else if ("approve".equals(economicsQuantizationVO.getTabType())) {  //已审批数据
                // Completed tasks are fetched with the caller's taskName, which is read before the
                // role defaults below overwrite it.
                jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, economicsQuantizationVO.getTaskName(), currentUser);
                flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
                // Collects what is pending again for the same user, either by role on the main
                // page or for the named task on the detail page.
                List<String> noApproveProcessIdList = new ArrayList<>();
                if (StrUtil.isBlank(detailTaskName)) {  //主页面数据
                    if ("tutor".equals(currentUser.getRoleName())) {
                        economicsQuantizationVO.setTaskName("辅导员初审");
                        toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "辅导员初审", currentUser);
                        List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
                        toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "辅导员复审", currentUser);
                        List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
                        noApproveProcessIdList.addAll(flowIdList1);
                        noApproveProcessIdList.addAll(flowIdList2);
                    } else if ("dept_manager".equals(currentUser.getRoleName())) {
                        economicsQuantizationVO.setTaskName("院系负责人初审");
                        toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "院系负责人初审", currentUser);
                        List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
                        toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "院系负责人复审", currentUser);
                        List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
                        noApproveProcessIdList.addAll(flowIdList1);
                        noApproveProcessIdList.addAll(flowIdList2);
                    } else {
                        toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "学生处初审", currentUser);
                        List<String> flowIdList1 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
                        toDoTaskByYYID_2 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "学生处复审", currentUser);
                        List<String> flowIdList2 = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_2);
                        noApproveProcessIdList.addAll(flowIdList1);
                        noApproveProcessIdList.addAll(flowIdList2);
                    }
                } else {  //详情页数据
                    JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
                    noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
                }
                // Completed minus still pending. For example, completed [a, b, c] with b back in
                // the user's to-do list gives [a, c]. A record the user handled that has come back
                // to them therefore shows only under the to-do tab.
                flowIdList.removeAll(noApproveProcessIdList);
            }
            List<EconomicsQuantizationVO> voList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                // queryKey is wrapped only when there are ids to query.
                if (StrUtil.isNotBlank(economicsQuantizationVO.getQueryKey())) {
                    economicsQuantizationVO.setQueryKey("%" + economicsQuantizationVO.getQueryKey() + "%");
                }
                // 审批状态传值修改
                if (StringUtil.isNotBlank(economicsQuantizationVO.getTaskName()) && "approve".equals(economicsQuantizationVO.getTabType())) {
                    if ("流程结束-不通过".equals(economicsQuantizationVO.getTaskName())) {
                        economicsQuantizationVO.setApprovalStatus("0");
                    } else if ("流程结束-通过".equals(economicsQuantizationVO.getTaskName())) {
                        economicsQuantizationVO.setApprovalStatus("1");
                    }
                }
                // Set after the checks above so the mapper sees the final id list. An empty list
                // never reaches the mapper because of the guard.
                economicsQuantizationVO.setFlowIdList(flowIdList);
                voList = baseMapper.getBatchApprovePage(page, economicsQuantizationVO);
                if (voList != null && !voList.isEmpty()) {
                    //对审批信息进行传值
                    Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
                    Map<String, String> fidMap1 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_1, "fid");
                    Map<String, String> fidMap2 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_2, "fid");
                    fidMap.putAll(fidMap1);
                    fidMap.putAll(fidMap2);
                    if (fidMap != null && !fidMap.isEmpty()) {
                        voList.forEach(vo -> {
                            vo.setFid(fidMap.get(vo.getProcessInstanceId()));
                        });
                    }
                    Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
                    Map<String, String> ffidMap1 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_1, "ffid");
                    Map<String, String> ffidMap2 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_2, "ffid");
                    ffidMap.putAll(ffidMap1);
                    ffidMap.putAll(ffidMap2);
                    if (ffidMap != null && !ffidMap.isEmpty()) {
                        voList.forEach(vo -> {
                            vo.setFfid(ffidMap.get(vo.getProcessInstanceId()));
                        });
                    }
                    Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
                    Map<String, String> taskIdMap1 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_1, "taskId");
                    Map<String, String> taskIdMap2 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_2, "taskId");
                    taskIdMap.putAll(taskIdMap1);
                    taskIdMap.putAll(taskIdMap2);
                    if (taskIdMap != null && !taskIdMap.isEmpty()) {
                        voList.forEach(vo -> {
                            vo.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
                        });
                    }
                    // taskName follows the same merge order and overwrites the task name the
                    // mapper returned.
                    Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
                    Map<String, String> taskNameMap1 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_1, "taskName");
                    Map<String, String> taskNameMap2 = CommonBatchApproveUtils.getValueMap(toDoTaskByYYID_2, "taskName");
                    taskNameMap.putAll(taskNameMap1);
                    taskNameMap.putAll(taskNameMap2);
                    System.out.println("taskNameMap :" + taskNameMap);
                    if (taskNameMap != null && !taskNameMap.isEmpty()) {
                        voList.forEach(vo -> {
                            String taskName = taskNameMap.get(vo.getProcessInstanceId());
                            vo.setTaskName(taskName);
                        });
                    }
                    // On the done tab, records that have finished the flow show the end label
                    // instead of their last task name. These are the same labels used as filters
                    // above.
                    if ("approve".equals(economicsQuantizationVO.getTabType())) {
                        voList.forEach(vo -> {
                            if ("0".equals(vo.getApprovalStatus())) {
                                vo.setTaskName("流程结束-不通过");
                            } else if ("1".equals(vo.getApprovalStatus())) {
                                vo.setTaskName("流程结束-通过");
                            }
                        });
                    }

                    // Dictionary map used to turn a stored poverty level code into its display
                    // name. A code missing from the dictionary gives a null name.
                    Map<String, String> povertyLevelMap = DictCache.getValueKeyMap("poverty_level");
                    // Only rows with batchApproveStatus "99" add their ffid to the single batched
                    // instance lookup. The ffids are joined with commas.
                    List<String> ffidList = voList
                            .stream().filter(vo -> "99".equals(vo.getBatchApproveStatus())).map(EconomicsQuantization::getFfid)
                            .collect(Collectors.toList());
                    String ffids = String.join(",", ffidList);
                    JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
                    // Instance data keyed by processInstanceId, read below for each row.
                    Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
                    // Rows with approvalStatus "99" take their poverty level from the workflow
                    // instance data. The field depends on the task they are at: povertyLevel_fdy,
                    // povertyLevel_xy, or povertyLevel_xsc for either student-office label. A row
                    // whose instance is missing from instanceJsonMap, or whose task matches none
                    // of these, keeps its stored level.
                    for (EconomicsQuantizationVO tempVO : voList) {
                        if (tempVO.getApprovalStatus() != null && tempVO.getApprovalStatus().equals("99")) {
                            JSONObject jonsResp = instanceJsonMap.get(tempVO.getProcessInstanceId());
                            if (jonsResp != null && !jonsResp.isEmpty()) {
                                JSONObject jsonObj = jonsResp;
                                if ("辅导员复审".equals(tempVO.getTaskName())) {
                                    String povertyLevel = jsonObj.getStr("povertyLevel_fdy");
                                    String povertyLevelName = povertyLevelMap.get(povertyLevel);
                                    tempVO.setPovertyLevel(povertyLevel);
                                    tempVO.setPovertyLevelName(povertyLevelName);
                                } else if ("院系负责人复审".equals(tempVO.getTaskName())) {
                                    String povertyLevel = jsonObj.getStr("povertyLevel_xy");
                                    String povertyLevelName = povertyLevelMap.get(povertyLevel);
                                    tempVO.setPovertyLevel(povertyLevel);
                                    tempVO.setPovertyLevelName(povertyLevelName);
                                } else if ("学生处复审".equals(tempVO.getTaskName()) || "学工部复审".equals(tempVO.getTaskName())) {
                                    String povertyLevel = jsonObj.getStr("povertyLevel_xsc");
                                    String povertyLevelName = povertyLevelMap.get(povertyLevel);
                                    tempVO.setPovertyLevel(povertyLevel);
                                    tempVO.setPovertyLevelName(povertyLevelName);
                                }
                            }
                        }
                    }
                    // Makes one remote call per row to find the transition whose line is "通过"
                    // (pass). The first match becomes nextId and the loop stops. A row with no
                    // such transition keeps its nextId. A null reply for any row aborts the whole
                    // request with an exception.
                    for (EconomicsQuantizationVO tempVO : voList) {
                        String voTaskId = tempVO.getTaskId();
                        JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
                        if (pvmTransitionNodes != null) {
                            JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
                            if (dataArr != null && !dataArr.isEmpty()) {
                                for (int i = 0; i < dataArr.size(); i++) {
                                    if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))) {
                                        String nextId = dataArr.getJSONObject(i).getStr("id");
                                        tempVO.setNextId(nextId);
                                        break;
                                    }
                                }
                            }
                        } else {
                            throw new ServiceException("审批按钮获取失败");
                        }
                    }
                }
            }
            // When no flow ids were found, the page gets an empty record list and its other fields
            // stay as the caller passed them.
            return page.setRecords(voList);
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }


    /**
     * Resolves the workflow application id. The "flow_url" dictionary gives the URL stored under
     * key "stuwork_quantization_apply", and CommonBatchApproveUtils.getYyid derives the id from
     * it. Every workflow query in this class starts here. Some callers throw on a blank result and
     * others pass it on unchecked.
     */
    @Override
    public String getYyid() {
        Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
        String flow_url = flow_urlMap.get("stuwork_quantization_apply");
        String yyid = CommonBatchApproveUtils.getYyid(flow_url);
        return yyid;
    }

    /**
     * Completes the current workflow tasks of the selected records in one call, then updates their
     * local status columns. nodeApproveStatus picks the action: blank means pass, "退回" means
     * return and "不通过" means fail. Any other non-blank value sends only the base fields and leaves
     * the local statuses as stored. handler is passed through to the workflow. Throws if the
     * selection is empty or the workflow call returns null.
     */
    @Override
    public boolean batchApproveSubmit(EconomicsQuantizationListVO economicsQuantizationListVO, String handler, String nodeApproveStatus) {
        BladeUser user = SecureUtil.getUser();
        String nextId = "";
        List<EconomicsQuantizationVO> selectList = economicsQuantizationListVO.getEconomicsQuantizationVOList();
        if (selectList != null && !selectList.isEmpty()) {
            // The fallback nextId comes from the first selected record's task. Unlike the per-row
            // lookup in getBatchApprovePage, this loop has no break, so the last transition with
            // line "通过" wins. If the reply is null the fallback stays empty.
            JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(selectList.get(0).getTaskId(), user);
            if (PvmTransitionNodes != null) {
                JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                if (applyAnnex != null && !applyAnnex.isEmpty()) {
                    for (int i = 0; i < applyAnnex.size(); i++) {
                        if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
                            nextId = applyAnnex.getJSONObject(i).getStr("id");
                        }
                    }
                }
            }
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            // All selected records must sit at the same task. The set grows as records are read,
            // so tasks [A, A, B] throw at the third record, before anything is sent to the
            // workflow.
            Set<String> taskNameSet = new HashSet<>();
            for (EconomicsQuantizationVO vo : selectList) {
                if (!taskNameSet.contains(vo.getTaskName())) {
                    taskNameSet.add(vo.getTaskName());
                }
                if (taskNameSet.size() > 1) {
                    throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
                }
                JSONObject instance = new JSONObject();
                String ffid = vo.getFfid();
                String fid = vo.getFid();
                String taskId = vo.getTaskId();
                String approveUser = user.getUserName();
                // Each instance gets the time at which it is built, so times within one batch can
                // differ by a second boundary.
                String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                String povertyLevel = vo.getPovertyLevel();
                String approveOpinion = vo.getBatchApproveOpinion();
                instance.put("ffid", ffid);
                instance.put("fid", fid);
                instance.put("taskId", taskId);
                // A per-row nextId, as filled by getBatchApprovePage, takes precedence over the
                // fallback from the first record.
                if (StrUtil.isNotBlank(vo.getNextId())){
                    instance.put("nextId", vo.getNextId());
                }else {
                    instance.put("nextId", nextId);
                }
                instance.put("comment", approveOpinion);
                // On return, the reviewer name, time and opinion are written into the fields of
                // the task being left. The poverty levels of that stage and every earlier stage
                // are cleared: the tutor task clears povertyLevel_fdy, the dept_manager task also
                // clears povertyLevel_xy, and the student-office task clears all three. The tutor
                // and dept_manager cases also require the matching role; the student-office case
                // matches on task name alone, including the alternate label.
                if ("退回".equals(nodeApproveStatus)) {
                    if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员初审")) {
                        instance.put("fdyshrcs", approveUser);
                        instance.put("fdyshsjcs", approveTime);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("fdyshyjcs", approveOpinion);
                    }
                    if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人初审")) {
                        instance.put("yxshrcs", approveUser);
                        instance.put("yxshsjcs", approveTime);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                        instance.put("yxshyjcs", approveOpinion);
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处初审") || vo.getTaskName().contains("学工部初审"))) {
                        instance.put("xscshrcs", approveUser);
                        instance.put("xscshsjcs", approveTime);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                        instance.put("povertyLevel_xsc", "");
                        instance.put("xscshyjcs", approveOpinion);
                    }
                    if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员复审")) {
                        instance.put("fdyshr", approveUser);
                        instance.put("fdyshsj", approveTime);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("fdyshyj", approveOpinion);
                    }
                    if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人复审")) {
                        instance.put("yxshr", approveUser);
                        instance.put("yxshsj", approveTime);
                        instance.put("yxshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处复审") || vo.getTaskName().contains("学工部复审"))) {
                        instance.put("xscshr", approveUser);
                        instance.put("xscshsj", approveTime);
                        instance.put("xscshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                        instance.put("povertyLevel_xsc", "");
                    }
                }
                // Fail writes the same fields and clears the same poverty levels as return. The
                // two actions differ only in the local status update after submission.
                if ("不通过".equals(nodeApproveStatus)) {
                    if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员初审")) {
                        instance.put("fdyshrcs", approveUser);
                        instance.put("fdyshsjcs", approveTime);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("fdyshyjcs", approveOpinion);
                    }
                    if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人初审")) {
                        instance.put("yxshrcs", approveUser);
                        instance.put("yxshsjcs", approveTime);
                        instance.put("yxshyjcs", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处初审") || vo.getTaskName().contains("学工部初审"))) {
                        instance.put("xscshrcs", approveUser);
                        instance.put("xscshsjcs", approveTime);
                        instance.put("xscshyjcs", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                        instance.put("povertyLevel_xsc", "");
                    }
                    if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员复审")) {
                        instance.put("fdyshr", approveUser);
                        instance.put("fdyshsj", approveTime);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("fdyshyj", approveOpinion);
                    }
                    if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人复审")) {
                        instance.put("yxshr", approveUser);
                        instance.put("yxshsj", approveTime);
                        instance.put("yxshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处复审") || vo.getTaskName().contains("学工部复审"))) {
                        instance.put("xscshr", approveUser);
                        instance.put("xscshsj", approveTime);
                        instance.put("xscshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                        instance.put("povertyLevel_xsc", "");
                    }
                }
                instanceList.add(instance);
            }
            // The payload is one object holding instanceList and handler, so the whole selection
            // completes in a single workflow request.
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            // Local rows are changed only when this batch completion returns non-null. A null
            // reply throws, and no local update happens.
            JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json, user);
            String yyid = getYyid();
            if (jsonObject != null) {
                List<EconomicsQuantization> entityList = new ArrayList<>();
                for (EconomicsQuantizationVO vo : selectList) {
                    // Each row is reloaded from the database, so the update writes the stored
                    // entity with changed status columns instead of the VO sent by the client.
                    EconomicsQuantization dbData = getById(vo.getId());
                    // Pass: approvalStatus becomes "1" only when the task name contains the
                    // student-office second-review label. That case also calls
                    // deleteByYYIDAndAccountV2 with yyid and the student number, and a null reply
                    // throws. Every other task gives "2". batchApproveStatus is reset to "0" in
                    // both cases.
                    if (StrUtil.isBlank(nodeApproveStatus)) {
                        System.out.println("vo.getTaskName() : " + vo.getTaskName());
                        if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("学生处复审")) {
                            dbData.setApprovalStatus("1");
                            JSONObject deleteJsonObject = CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, vo.getStudentNo(), user);
                            if (deleteJsonObject == null) {
                                throw new ServiceException("量化表批量删除草稿失败");
                            }
                        } else {
                            dbData.setApprovalStatus("2");
                        }
                        dbData.setBatchApproveStatus("0");
                    }
                    // Return: both statuses become "99". The student-side list methods treat that
                    // value as a sign to look for a pending to-do task.
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("99");
                        dbData.setBatchApproveStatus("99");
                    }
                    // Fail: approvalStatus becomes "0" and the same deleteByYYIDAndAccountV2 call
                    // is made as for a final pass. batchApproveStatus is left as stored.
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("0");
                        JSONObject deleteJsonObject = CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, vo.getStudentNo(), user);
                        if (deleteJsonObject == null) {
                            throw new ServiceException("量化表批量删除草稿失败");
                        }
                    }
                    entityList.add(dbData);
                }
                System.out.println("entityList :" + entityList);
                // An exception thrown for any row in the loop above comes before this update, so
                // no local row changes, although the workflow call has already been made.
                return updateBatchById(entityList);
            } else {
                throw new ServiceException("量化表批量审批提交失败");
            }
        } else {
            throw new ServiceException("请选择需要操作的数据");
        }
    }

    /**
     * Saves review data for many records in the workflow without completing their tasks, then
     * writes the batch fields locally. The review data is the opinion, poverty level and reviewer.
     * The records are the ids in the request or, when none are given, every row the request's
     * filters match. Task details come from the current user's to-do list for the request's
     * taskName. Throws on mixed tasks, a null workflow reply, or when no records were found.
     */
    @Override
    public boolean batchApproveSave(EconomicsQuantizationVO economicsQuantizationVO) {
        BladeUser user = SecureUtil.getUser();
        // Func.toLongList parses the comma-separated ids string, so "3,5" gives [3, 5].
        List<Long> idList = Func.toLongList(economicsQuantizationVO.getIds());
        List<EconomicsQuantization> economicsQuantizationList = new ArrayList<>();
        List<EconomicsQuantizationVO> economicsQuantizationVOList = new ArrayList<>();
        String taskName = "";
        if (idList != null && !idList.isEmpty()) {  //选中了数据进行批量审批
            economicsQuantizationList = this.list(Wrappers.<EconomicsQuantization>lambdaQuery().in(EconomicsQuantization::getId, idList));
            // The VOs are separate copies used only to build the workflow payload. The entity list
            // is what gets updated at the end.
            economicsQuantizationVOList = economicsQuantizationList.stream().map(x -> BeanUtil.copyProperties(x, EconomicsQuantizationVO.class)).collect(Collectors.toList());
        } else {  //未选中数据，对当前页的数据全部批量审批
            if (StrUtil.isNotBlank(economicsQuantizationVO.getQueryKey())) {
                economicsQuantizationVO.setQueryKey("%" + economicsQuantizationVO.getQueryKey() + "%");
            }
            // A null page means every matching row, not just the page on screen.
            List<EconomicsQuantizationVO> batchApproveList = baseMapper.getBatchApprovePage(null, economicsQuantizationVO);
            if (batchApproveList != null && !batchApproveList.isEmpty()) {
                for (EconomicsQuantizationVO vo : batchApproveList) {
                    economicsQuantizationList.add(BeanUtil.copy(vo, EconomicsQuantization.class));
                }
                economicsQuantizationVOList = economicsQuantizationList.stream().map(x -> BeanUtil.copyProperties(x, EconomicsQuantizationVO.class)).collect(Collectors.toList());
            }
        }
        String yyid = getYyid();
        // When a map below is non-empty, rows whose processInstanceId is not in this to-do list
        // end up with null taskName, taskId, fid or ffid.
        JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
        Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
        if (taskNameMap != null && !taskNameMap.isEmpty()) {
            economicsQuantizationVOList.forEach(vo -> {
                vo.setTaskName(taskNameMap.get(vo.getProcessInstanceId()));
            });
        }
        Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
        if (taskIdMap != null && !taskIdMap.isEmpty()) {
            economicsQuantizationVOList.forEach(vo -> {
                vo.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
            });
        }
        Map<String, String> fIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
        if (fIdMap != null && !fIdMap.isEmpty()) {
            economicsQuantizationVOList.forEach(vo -> {
                vo.setFid(fIdMap.get(vo.getProcessInstanceId()));
            });
        }
        Map<String, String> ffIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
        if (ffIdMap != null && !ffIdMap.isEmpty()) {
            economicsQuantizationVOList.forEach(vo -> {
                vo.setFfid(ffIdMap.get(vo.getProcessInstanceId()));
            });
        }

        // Every row gets the request's single opinion. Per-row opinions are not used here.
        for (EconomicsQuantizationVO vo : economicsQuantizationVOList) {
            vo.setBatchApproveOpinion(economicsQuantizationVO.getBatchApproveOpinion());
        }

        JSONObject json = new JSONObject();
        JSONArray instanceList = new JSONArray();
        // Same single-task rule as batchApproveSubmit. The exception leaves forEach and the
        // method, so nothing is sent.
        Set<String> taskNameSet = new HashSet<>();
        economicsQuantizationVOList.forEach(vo -> {
            if (!taskNameSet.contains(vo.getTaskName())) {
                taskNameSet.add(vo.getTaskName());
            }
            if (taskNameSet.size() > 1) {
                throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
            }
            JSONObject instance = new JSONObject();
            String approveOpinion = vo.getBatchApproveOpinion();
            // A blank opinion is sent as "同意", and the same default is stored locally below.
            if (StrUtil.isBlank(approveOpinion)) {
                approveOpinion = "同意";
            }
            String approveUser = user.getUserName();
            String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            // The request's poverty level, when given, overrides each row's own level for the
            // whole batch.
            String povertyLevel = "";
            if (StrUtil.isNotBlank(economicsQuantizationVO.getPovertyLevel())) {
                povertyLevel = economicsQuantizationVO.getPovertyLevel();
            } else {
                povertyLevel = vo.getPovertyLevel();
            }
            instance.put("ffid", vo.getFfid());
            instance.put("fid", vo.getFid());
            // When the row has no taskId, a fixed id string is sent instead.
            instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "8bbedfe8c2d378ad8f7602f7eb92a899");
            // Only the fields of the task the row is at are filled, and the level goes into that
            // stage's povertyLevel_ field. Tutor and dept_manager tasks also need the matching
            // role. A tutor-task row saved by another role therefore sends only ffid, fid and
            // taskId.
            if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员初审")) {
                instance.put("fdyshrcs", approveUser);
                instance.put("fdyshsjcs", approveTime);
                instance.put("povertyLevel_fdy", povertyLevel);
                instance.put("fdyshyjcs", approveOpinion);
            }
            if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人初审")) {
                instance.put("yxshrcs", approveUser);
                instance.put("yxshsjcs", approveTime);
                instance.put("povertyLevel_xy", povertyLevel);
                instance.put("yxshyjcs", approveOpinion);
            }
            if (StringUtil.isNotBlank(vo.getTaskName()) &&
                    (vo.getTaskName().contains("学生处初审") || vo.getTaskName().contains("学工部初审"))) {
                instance.put("xscshrcs", approveUser);
                instance.put("xscshsjcs", approveTime);
                instance.put("povertyLevel_xsc", povertyLevel);
                instance.put("xscshyjcs", approveOpinion);
            }
            if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员复审")) {
                instance.put("fdyshr", approveUser);
                instance.put("fdyshsj", approveTime);
                instance.put("povertyLevel_fdy", povertyLevel);
                instance.put("fdyshyj", approveOpinion);
            }
            if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人复审")) {
                instance.put("yxshr", approveUser);
                instance.put("yxshsj", approveTime);
                instance.put("povertyLevel_xy", povertyLevel);
                instance.put("yxshyj", approveOpinion);
            }
            if (StringUtil.isNotBlank(vo.getTaskName()) &&
                    (vo.getTaskName().contains("学生处复审") || vo.getTaskName().contains("学工部复审"))) {
                instance.put("xscshr", approveUser);
                instance.put("xscshsj", approveTime);
                instance.put("povertyLevel_xsc", povertyLevel);
                instance.put("xscshyj", approveOpinion);
            }
            instanceList.add(instance);
        });
        json.put("instanceList", instanceList);
        // completeFormBatch stores the form data. Unlike completeActFormBatch in
        // batchApproveSubmit, it receives no handler or nextId.
        JSONObject jsonObject1 = CommonBatchApproveUtils.completeFormBatch(json, user);
        if (jsonObject1 != null) {
            // The emptiness check comes after the workflow call, so an empty selection still sends
            // an empty instanceList before throwing.
            if (economicsQuantizationList != null && !economicsQuantizationList.isEmpty()) {
                economicsQuantizationList.forEach(vo -> {
                    if (StrUtil.isBlank(economicsQuantizationVO.getBatchApproveOpinion())) {
                        vo.setBatchApproveOpinion("同意");
                    } else {
                        vo.setBatchApproveOpinion(economicsQuantizationVO.getBatchApproveOpinion());
                    }
                    // A blank poverty level in the request leaves each row's stored level
                    // unchanged.
                    if (StrUtil.isNotBlank(economicsQuantizationVO.getPovertyLevel())) {
                        vo.setPovertyLevel(economicsQuantizationVO.getPovertyLevel());
                    }
                    // batchApproveStatus is taken from the request's batchSubmitStatus, not
                    // derived here.
                    vo.setBatchApproveStatus(economicsQuantizationVO.getBatchSubmitStatus());
                    vo.setUpdateUser(user.getUserId());
                    vo.setUpdateTime(DateUtil.now());
                });
                return updateBatchById(economicsQuantizationList);
            } else {
                throw new ServiceException("量化审批信息获取失败");
            }
        } else {
            throw new ServiceException("量化审批信息暂存失败");
        }
    }

    /**
     * Asks the workflow which approvers follow the given task along the given transition, then
     * lists the users of that group. The approval result goes into an instance field chosen by
     * role: fdyshjg, yxshjg, or glyshsj for any other role. Only the first element of the reply's
     * data array is read. If its approval is "yes" and it has a groupId, the paged user list for
     * that group, filtered by keyWord, is returned. Every other case returns R.data(null).
     */
    @Override
    public R getNextApprovePeople(EconomicsQuantizationVO economicsQuantizationVO, Query query) {
        BladeUser user = SecureUtil.getUser();
        JSONObject json = new JSONObject();
        json.put("taskId", economicsQuantizationVO.getTaskId());
        json.put("nextId", economicsQuantizationVO.getNextId());
        json.put("isStart", false);
        JSONObject instance = new JSONObject();
        if ("tutor".equals(user.getRoleName())) {
            instance.put("fdyshjg", economicsQuantizationVO.getApprovalResult());
        } else if ("dept_manager".equals(user.getRoleName())) {
            instance.put("yxshjg", economicsQuantizationVO.getApprovalResult());
        } else {
            instance.put("glyshsj", economicsQuantizationVO.getApprovalResult());
        }
        json.put("instance", instance);
        JSONObject jsonObject = CommonBatchApproveUtils.getNextApprovalForBatch(json, user);
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                JSONObject object4 = applyAnnex.getJSONObject(0);
                if ("yes".equals(object4.getStr("approval"))) {
                    String groupId = object4.getStr("groupId");
                    if (StringUtil.isNotBlank(groupId)) {
                        // Paging comes from the caller's Query, and only the "data" part of the
                        // user list reply is returned.
                        JSONObject UserListInfo = CommonBatchApproveUtils.getUserListInfo(query, groupId, economicsQuantizationVO.getKeyWord(), user);
                        return R.data(UserListInfo.getJSONObject("data"));
                    }
                }
            }
        }
        return R.data(null);
    }

    /**
     * Returns the "data" array of task names the workflow lists for this application and user.
     * Returns null when the reply is null and throws when yyid is blank. The VO argument is not
     * read.
     */
    @Override
    public JSONArray getTaskNameList(EconomicsQuantizationVO economicsQuantizationVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
            if (taskNameList != null) {
                JSONArray applyAnnex = taskNameList.getJSONArray("data");
                return applyAnnex;
            } else {
                return null;
            }
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Lists the outgoing transitions of the VO's task, in the order FlowButtonFormatUtil gives.
     * Returns null when the workflow reply is null. Only taskId is read from the VO.
     */
    @Override
    public JSONArray getFlowButton(EconomicsQuantizationVO economicsQuantizationVO) {
        BladeUser user = SecureUtil.getUser();
        JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(economicsQuantizationVO.getTaskId(), user);
        if (PvmTransitionNodes != null) {
            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
            return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
        }
        return null;
    }

    /**
     * Lists the current school year's quantization batches for the logged-in student. It marks the
     * batches the student already has a record in and whether today falls within each batch's
     * window.
     */
    @Override
    public IPage<SupportBatchVO> getEconomicsquantizationBatch(Query query) {
        SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
        BladeUser currentUser = SecureUtil.getUser();
        // The student's existing records supply the ids of batches already applied to, across all
        // school years.
        List<EconomicsQuantization> economicsQuantizations = this.list(Wrappers.<EconomicsQuantization>lambdaQuery().eq(EconomicsQuantization::getStudentId, currentUser.getUserId()).orderByDesc(EconomicsQuantization::getSchoolYear));
        List<Long> batchIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(economicsQuantizations)) {
            for (EconomicsQuantization economicsQuantization : economicsQuantizations
            ) {
                batchIds.add(economicsQuantization.getBatchId());
            }
        }
        // Without a current term the method throws, but only after the student's records have been
        // read.
        if (schoolCalendar != null){
            IPage<SupportBatch> supportBatchIPage = supportBatchService.page(Condition.getPage(query),
                    Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getSchoolYear, schoolCalendar.getSchoolYear()).eq(SupportBatch::getBatchCategory, "support_category_quantization"));
            // Within the fetched page only, applied batches move to the front and get isAllowApply
            // "0". The rest keep their stored flag and follow in page order. For example, page [A,
            // B, C] with B applied becomes [B, A, C].
            List<SupportBatch> collect = supportBatchIPage.getRecords().stream().filter(vo -> batchIds.contains(vo.getId())).collect(Collectors.toList());
            for (SupportBatch supportBatch : collect) {
                supportBatch.setIsAllowApply("0");
            }
            List<SupportBatch> collect2 = supportBatchIPage.getRecords().stream().filter(vo -> !batchIds.contains(vo.getId())).collect(Collectors.toList());
            List<SupportBatch> all = new ArrayList<>();
            all.addAll(collect);
            all.addAll(collect2);
            supportBatchIPage.setRecords(all);
            // The reordered entity page is turned into VOs, keeping the page's paging fields.
            IPage<SupportBatchVO> supportBatchVOIPage = SupportBatchWrapper.build().pageVO(supportBatchIPage);
            List<SupportBatchVO> supportBatchVOS = supportBatchVOIPage.getRecords();
            // now is today's date at midnight, made by formatting and parsing again. A parse
            // failure is only printed and leaves the full current time. The window check is
            // inclusive, so a batch ending at any time today counts as open. A batch starting
            // later today counts as closed until the next day.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (SupportBatchVO supportBatchVO : supportBatchVOS
            ) {
                Long startTime = supportBatchVO.getStartTime().getTime();
                Long endTime = supportBatchVO.getEndTime().getTime();
                String format1 = format.format(DateUtil.now());
                Date now = new Date();
                try {
                    now = format.parse(format1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (now.getTime() >= startTime && now.getTime() <= endTime) {
                    supportBatchVO.setIsInTime(true);
                } else {
                    supportBatchVO.setIsInTime(false);
                }
            }
            supportBatchVOIPage.setRecords(supportBatchVOS);
            System.out.println("supportBatchIPage :" + supportBatchIPage);
            return supportBatchVOIPage;
        }else {
            throw new ServiceException("获取当前学年失败");

        }



    }

    /**
     * Builds the logged-in student's record list with workflow task details, newest school year
     * first, keeping approval statuses "0", "1", "2" and "99". The completed and the to-do task
     * lists are each fetched once, with no task name filter, and indexed by processInstanceId. A
     * blank yyid or no records gives an empty list.
     */
    @Override
    public List<EconomicsQuantizationVO> getPovertyList() {
        BladeUser currentUser = SecureUtil.getUser();
        List<EconomicsQuantization> economicsQuantizations = this.list(Wrappers.<EconomicsQuantization>lambdaQuery().eq(EconomicsQuantization::getStudentId, currentUser.getUserId()).orderByDesc(EconomicsQuantization::getSchoolYear));
        List<EconomicsQuantizationVO> economicsQuantizationVOList = new ArrayList<>();
        if (economicsQuantizations != null && !economicsQuantizations.isEmpty()) {
            String yyid = this.getYyid();
            if (StringUtil.isNotBlank(yyid)) {
                JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, currentUser);
                Map<String, String> hasDoneFidMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "fid");
                Map<String, String> hasDoneFfIdMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "ffid");
                Map<String, String> hasDoneTaskIdMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "taskId");
                Map<String, String> hasDoneTaskNameMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "taskName");
                JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, currentUser);
                Map<String, String> todoFidMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "fid");
                Map<String, String> todoFfIdMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "ffid");
                Map<String, String> todoTaskIdMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskId");
                Map<String, String> todoTaskNameMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskName");
                economicsQuantizations.forEach(vo -> {
                    EconomicsQuantizationVO economicsQuantizationVO = EconomicsQuantizationWrapper.build().entityVO(vo);
                    // Records not in status "99" take fid, ffid, taskId and taskName from the
                    // completed tasks.
                    if (!"99".equals(vo.getApprovalStatus())) {
                        if (hasDoneFidMap != null && !hasDoneFidMap.isEmpty()) {
                            economicsQuantizationVO.setFid(hasDoneFidMap.get(vo.getProcessInstanceId()));
                        }
                        if (hasDoneFfIdMap != null && !hasDoneFfIdMap.isEmpty()) {
                            economicsQuantizationVO.setFfid(hasDoneFfIdMap.get(vo.getProcessInstanceId()));
                        }
                        if (hasDoneTaskIdMap != null && !hasDoneTaskIdMap.isEmpty()) {
                            economicsQuantizationVO.setTaskId(hasDoneTaskIdMap.get(vo.getProcessInstanceId()));
                        }
                        if (hasDoneTaskNameMap != null && !hasDoneTaskNameMap.isEmpty()) {
                            economicsQuantizationVO.setTaskName(hasDoneTaskNameMap.get(vo.getProcessInstanceId()));
                        }
                    } else {
                        // A status "99" record with a to-do task for its process takes its details
                        // from the to-do list. Otherwise its VO status is shown as "2" and its
                        // details come from the completed tasks. Only the VO changes; the stored
                        // row keeps "99".
                        if (todoTaskIdMap != null && !todoTaskIdMap.isEmpty() && StringUtil.isNotBlank(todoTaskIdMap.get(vo.getProcessInstanceId()))) {
                            economicsQuantizationVO.setTaskId(todoTaskIdMap.get(vo.getProcessInstanceId()));
                            if (todoFidMap != null && !todoFidMap.isEmpty()) {
                                economicsQuantizationVO.setFid(todoFidMap.get(vo.getProcessInstanceId()));
                            }
                            if (todoFfIdMap != null && !todoFfIdMap.isEmpty()) {
                                economicsQuantizationVO.setFfid(todoFfIdMap.get(vo.getProcessInstanceId()));
                            }
                            if (todoTaskNameMap != null && !todoTaskNameMap.isEmpty()) {
                                economicsQuantizationVO.setTaskName(todoTaskNameMap.get(vo.getProcessInstanceId()));
                            }
                        } else {
                            economicsQuantizationVO.setApprovalStatus("2");
                            if (hasDoneFidMap != null && !hasDoneFidMap.isEmpty()) {
                                economicsQuantizationVO.setFid(hasDoneFidMap.get(vo.getProcessInstanceId()));
                            }
                            if (hasDoneFfIdMap != null && !hasDoneFfIdMap.isEmpty()) {
                                economicsQuantizationVO.setFfid(hasDoneFfIdMap.get(vo.getProcessInstanceId()));
                            }
                            if (hasDoneTaskIdMap != null && !hasDoneTaskIdMap.isEmpty()) {
                                economicsQuantizationVO.setTaskId(hasDoneTaskIdMap.get(vo.getProcessInstanceId()));
                            }
                            if (hasDoneTaskNameMap != null && !hasDoneTaskNameMap.isEmpty()) {
                                economicsQuantizationVO.setTaskName(hasDoneTaskNameMap.get(vo.getProcessInstanceId()));
                            }
                        }
                    }
                    // One query per record for the batches of that record's school year. The first
                    // one returned is attached, or none if the year has no batch.
                    List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getSchoolYear, vo.getSchoolYear()).eq(SupportBatch::getBatchCategory, "support_category_quantization"));
                    if (supportBatchList != null && !supportBatchList.isEmpty()) {
                        economicsQuantizationVO.setSupportBatch(supportBatchList.get(0));
                    }
                    economicsQuantizationVOList.add(economicsQuantizationVO);
                });
            }
        }
        List<String> approveStatusList = new ArrayList<>();
        approveStatusList.add("0");
        approveStatusList.add("1");
        approveStatusList.add("2");
        approveStatusList.add("99");
        // Rows with any other status, including null, are dropped after all lookups have been made
        // for them.
        List<EconomicsQuantizationVO> collect = economicsQuantizationVOList.stream().filter(economicsQuantizationVO -> approveStatusList.contains(economicsQuantizationVO.getApprovalStatus())).collect(Collectors.toList());
        return collect;
    }

    /**
     * Built the same way as getPovertyList, one VO per row with the same completed and to-do
     * lookups, but only approval statuses "1", "11" and "12" are kept. A status "99" record
     * without a to-do task is shown as "2" and is therefore filtered out here.
     */
    @Override
    public List<EconomicsQuantizationVO> getStuAllowanceList() {
        BladeUser currentUser = SecureUtil.getUser();
        List<EconomicsQuantization> economicsQuantizationList = this.list(Wrappers.<EconomicsQuantization>lambdaQuery().eq(EconomicsQuantization::getStudentId, currentUser.getUserId()).orderByDesc(EconomicsQuantization::getSchoolYear));
        List<EconomicsQuantizationVO> economicsQuantizationVOList = new ArrayList<>();
        if (economicsQuantizationList != null && !economicsQuantizationList.isEmpty()) {
            String yyid = this.getYyid();
            if (StringUtil.isNotBlank(yyid)) {
                JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, currentUser);
                Map<String, String> hasDoneFidMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "fid");
                Map<String, String> hasDoneFfIdMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "ffid");
                Map<String, String> hasDoneTaskIdMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "taskId");
                Map<String, String> hasDoneTaskNameMap = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "taskName");
                JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, currentUser);
                Map<String, String> todoFidMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "fid");
                Map<String, String> todoFfIdMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "ffid");
                Map<String, String> todoTaskIdMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskId");
                Map<String, String> todoTaskNameMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskName");
                economicsQuantizationList.forEach(vo -> {
                    EconomicsQuantizationVO economicsQuantizationVO = EconomicsQuantizationWrapper.build().entityVO(vo);
                    if (!"99".equals(vo.getApprovalStatus())) {
                        if (hasDoneFidMap != null && !hasDoneFidMap.isEmpty()) {
                            economicsQuantizationVO.setFid(hasDoneFidMap.get(vo.getProcessInstanceId()));
                        }
                        if (hasDoneFfIdMap != null && !hasDoneFfIdMap.isEmpty()) {
                            economicsQuantizationVO.setFfid(hasDoneFfIdMap.get(vo.getProcessInstanceId()));
                        }
                        if (hasDoneTaskIdMap != null && !hasDoneTaskIdMap.isEmpty()) {
                            economicsQuantizationVO.setTaskId(hasDoneTaskIdMap.get(vo.getProcessInstanceId()));
                        }
                        if (hasDoneTaskNameMap != null && !hasDoneTaskNameMap.isEmpty()) {
                            economicsQuantizationVO.setTaskName(hasDoneTaskNameMap.get(vo.getProcessInstanceId()));
                        }
                    } else {
                        // A to-do entry counts only when its taskId is not blank. An entry with a
                        // blank id falls through to the completed-task branch.
                        if (todoTaskIdMap != null && !todoTaskIdMap.isEmpty() && StringUtil.isNotBlank(todoTaskIdMap.get(vo.getProcessInstanceId()))) {
                            economicsQuantizationVO.setTaskId(todoTaskIdMap.get(vo.getProcessInstanceId()));
                            if (todoFidMap != null && !todoFidMap.isEmpty()) {
                                economicsQuantizationVO.setFid(todoFidMap.get(vo.getProcessInstanceId()));
                            }
                            if (todoFfIdMap != null && !todoFfIdMap.isEmpty()) {
                                economicsQuantizationVO.setFfid(todoFfIdMap.get(vo.getProcessInstanceId()));
                            }
                            if (todoTaskNameMap != null && !todoTaskNameMap.isEmpty()) {
                                economicsQuantizationVO.setTaskName(todoTaskNameMap.get(vo.getProcessInstanceId()));
                            }
                        } else {
                            economicsQuantizationVO.setApprovalStatus("2");
                            if (hasDoneFidMap != null && !hasDoneFidMap.isEmpty()) {
                                economicsQuantizationVO.setFid(hasDoneFidMap.get(vo.getProcessInstanceId()));
                            }
                            if (hasDoneFfIdMap != null && !hasDoneFfIdMap.isEmpty()) {
                                economicsQuantizationVO.setFfid(hasDoneFfIdMap.get(vo.getProcessInstanceId()));
                            }
                            if (hasDoneTaskIdMap != null && !hasDoneTaskIdMap.isEmpty()) {
                                economicsQuantizationVO.setTaskId(hasDoneTaskIdMap.get(vo.getProcessInstanceId()));
                            }
                            if (hasDoneTaskNameMap != null && !hasDoneTaskNameMap.isEmpty()) {
                                economicsQuantizationVO.setTaskName(hasDoneTaskNameMap.get(vo.getProcessInstanceId()));
                            }
                        }
                    }
                    // As in getPovertyList, this runs one batch query per record even though
                    // records from the same school year get the same batch.
                    List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getSchoolYear, vo.getSchoolYear()).eq(SupportBatch::getBatchCategory, "support_category_quantization"));
                    if (supportBatchList != null && !supportBatchList.isEmpty()) {
                        economicsQuantizationVO.setSupportBatch(supportBatchList.get(0));
                    }
                    economicsQuantizationVOList.add(economicsQuantizationVO);
                });
            }
        }
        List<String> approveStatusList = new ArrayList<>();
        approveStatusList.add("1");
        approveStatusList.add("11");
        approveStatusList.add("12");
        List<EconomicsQuantizationVO> collect = economicsQuantizationVOList.stream().filter(economicsQuantizationVO -> approveStatusList.contains(economicsQuantizationVO.getApprovalStatus())).collect(Collectors.toList());
        return collect;
    }
}
