/*
 * Manages household economic quantization records for student support, pairing a local table,
 * queried through the mapper, with an external workflow engine reached through BatchApproveUtils.
 * Listing methods first ask the workflow for the process instance ids that the current user has to
 * do or has completed, pass them to the mapper as flowIdList, and then copy fid, taskId, taskName
 * and nextId from the workflow JSON back onto each row by processInstanceId. The submit and save
 * methods build one instanceList of per-record form fields, chosen by role and task name, send it
 * in a single workflow call, and then update local status columns. Every workflow call needs the
 * process id from getYyid, which is read from the flow_url dictionary entry. The workflow replies
 * share one shape, a "data" array of objects that each carry processInstanceId.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.mapper.EconomicsQuantizationMapper;
import com.drarara.stuwork.support.service.IEconomicsQuantizationService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.EconomicsQuantizationBatchVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationListVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;
import com.drarara.stuwork.support.wrapper.EconomicsQuantizationBatchWrapper;
import com.drarara.stuwork.support.wrapper.FlowInstanceVO;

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

@Service
@AllArgsConstructor
public class EconomicsQuantizationServiceImpl extends BasicServiceImpl<EconomicsQuantizationMapper, EconomicsQuantization> implements IEconomicsQuantizationService {

    /**
     * Used only by getBatchApproveNumber, to list the support batches of the quantization
     * category.
     */
    private ISupportBatchService supportBatchService ;

    /**
     * Runs a paged list query and then adds workflow task info to the rows. queryKey is wrapped
     * for a LIKE match, and deptId is widened to the department plus its child departments. After
     * the query, one batch workflow call returns taskId and fid for all rows of the page. Rows
     * whose instance id is missing from the reply keep the taskId and fid that the mapper gave
     * them.
     */
    @Override
    public IPage<EconomicsQuantizationVO> selectEconomicsQuantizationPage(IPage<EconomicsQuantizationVO> page, EconomicsQuantizationVO economicsQuantization) {
        // The user is read up front because the workflow lookup after the query needs it.
        BladeUser bladeUser = SecureUtil.getUser();
        // Changes the caller's VO in place, so "Li" becomes "%Li%". A caller that reuses the same
        // VO would get the value wrapped a second time.
        if (StrUtil.isNotBlank(economicsQuantization.getQueryKey())){
            economicsQuantization.setQueryKey("%" + economicsQuantization.getQueryKey()+"%");
        }
        // Department 10 with children 11 and 12 gives deptIds [11, 12, 10]. With no children, or a
        // null child list, the list is just [10].
        if(Func.notNull(economicsQuantization.getDeptId())){
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(economicsQuantization.getDeptId());
            if(deptChild!=null && deptChild.size()>0){
                deptIds =  deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            deptIds.add(economicsQuantization.getDeptId());
            economicsQuantization.setDeptIds(deptIds);
        }
        // The page object is passed so that the mapper query is paged. The rows it returns are set
        // back onto the same page at the end.
        List<EconomicsQuantizationVO> pageRecords = baseMapper.selectEconomicsQuantizationPage(page, economicsQuantization);
        if(pageRecords!=null && pageRecords.size()>0){
            // All instance ids of the page are joined with commas so that only one workflow
            // request is made, whatever the page size.
            Map<String,FlowInstanceVO> voMap = getFlowInstanceVOMap(StrUtil.join(",", pageRecords.stream().map(EconomicsQuantization::getProcessInstanceId).collect(Collectors.toList())),bladeUser);
            if(voMap!=null && voMap.size()>0){
                pageRecords.stream().forEach(record->{
                    // Only rows whose processInstanceId appears in the reply are changed.
                    if(voMap.containsKey(record.getProcessInstanceId())){
                        record.setTaskId(voMap.get(record.getProcessInstanceId()).taskId);
                        record.setFid(voMap.get(record.getProcessInstanceId()).fid);
                    }
                });
            }
        }
        return page.setRecords(pageRecords);
    }

    /**
     * Turns a batch task-info reply into a map from processInstanceId to taskId, fid and ffid. A
     * null reply or a missing "data" array gives an empty map. If two entries share an instance
     * id, the later one replaces the earlier one.
     */
    private Map<String,FlowInstanceVO> getFlowInstanceVOMap(String processInstanceIds,BladeUser user){
        Map<String,FlowInstanceVO> idsMap = new HashMap<>();
        JSONObject jsonObject = BatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && applyAnnex.size()>0) {
                for(int idx = 0;idx<applyAnnex.size();idx++){
                    String processInstanceId = applyAnnex.getJSONObject(idx).getStr("processInstanceId");
                    String taskId = applyAnnex.getJSONObject(idx).getStr("taskId");
                    String fid = applyAnnex.getJSONObject(idx).getStr("fid");
                    String ffid = applyAnnex.getJSONObject(idx).getStr("ffid");
                    FlowInstanceVO vo = new FlowInstanceVO();
                    vo.taskId = taskId;
                    vo.processInstanceId = processInstanceId;
                    vo.fid = fid;
                    vo.ffid = ffid;
                    idsMap.put(processInstanceId, vo);
                }
            }
        }
        // The result is never null, so callers only need to test whether it is empty.
        return idsMap;
    }
    /**
     * Deletes the ids one at a time and counts the outcome of each. It always returns a success
     * result whose message gives both counts and then a fixed explanation for the failures. For
     * example, 3 ids of which 2 are removed give "删除2条，失败1条" followed by that text. A false return
     * from removeById counts as a failure.
     */
    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        for(Long id : ids){
            boolean res = deleteById(id);
            if(res){
                cntSuccess++;
            }else{
                cntFail++;
            }
        }
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"学生家庭经济情况量化测评指标已被使用，不可删除"));
    }

    /**
     * Returns whatever removeById reports, which is false when no row was removed for the id.
     */
    @Transactional
    boolean deleteById(Long id){
        return removeById(id);
    }

    /**
     * 功能描述：批量审批获取各个环节待办条数
     */
    @Override
    public List<EconomicsQuantizationBatchVO> getBatchApproveNumber(EconomicsQuantizationVO economicsQuantizationVO) {
	    // Counts the user's pending records in each support batch. It picks the two review task
	    // names for the role, gathers the to-do instance ids for both, loads the matching records
	    // without paging, and then counts those records per quantization batch.
	    BladeUser currentUser = SecureUtil.getUser();
        List<String> flowIdList = new ArrayList<>();
        // Role "tutor" maps to the counsellor first and second review, and "dept_manager" to the
        // department head first and second review. Any other role falls through to the student
        // affairs office pair.
        if ("tutor".equals(currentUser.getRoleName())) {
            JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "辅导员初审", currentUser);
            List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
            JSONObject toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "辅导员复审", currentUser);
            List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
            flowIdList.addAll(flowIdList1);
            flowIdList.addAll(flowIdList2);
        } else if ("dept_manager".equals(currentUser.getRoleName())) {
            JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "院系负责人初审", currentUser);
            List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
            JSONObject toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "院系负责人复审", currentUser);
            List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
            flowIdList.addAll(flowIdList1);
            flowIdList.addAll(flowIdList2);
        } else {
            JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "学生处初审", currentUser);
            List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
            JSONObject toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "学生处复审", currentUser);
            List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
            flowIdList.addAll(flowIdList1);
            flowIdList.addAll(flowIdList2);
        }
        List<EconomicsQuantizationVO> voList = new ArrayList<>();
        // flowIdList is never null here. When it is empty the mapper is not called, voList stays
        // empty and every batch gets a count of 0.
        if (flowIdList != null && !flowIdList.isEmpty()) {
            economicsQuantizationVO.setFlowIdList(flowIdList);
            if (StrUtil.isNotBlank(economicsQuantizationVO.getQueryKey())){
                economicsQuantizationVO.setQueryKey("%" + economicsQuantizationVO.getQueryKey()+"%");
            }
            // A null page makes the mapper return every matching row, and all of them are needed
            // for counting.
            voList = baseMapper.getBatchApprovePage(null, economicsQuantizationVO);
        }
        List<EconomicsQuantizationBatchVO> batchVOList = new ArrayList<>();
        // Lists only batches whose category is support_category_quantization, newest first, so the
        // result follows that order.
        List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory, "support_category_quantization").orderByDesc(SupportBatch::getCreateTime));
        if (supportBatchList != null && !supportBatchList.isEmpty()) {
            for (SupportBatch supportBatch : supportBatchList) {
                // Each batch scans the whole record list. For example, batch id 5 counts the
                // records whose batchId, compared as a long, equals 5.
                int batchCount = (int) voList.stream().filter(detailVO -> supportBatch.getId().equals(detailVO.getBatchId().longValue())).count();
                EconomicsQuantizationBatchVO economicsQuantizationBatchVO = EconomicsQuantizationBatchWrapper.build().entityVO(supportBatch);
                if (economicsQuantizationBatchVO != null) {
                    economicsQuantizationBatchVO.setApproveCount(batchCount);
                }
                batchVOList.add(economicsQuantizationBatchVO);
            }
        }
        return batchVOList;
    }

    /**
     * 功能描述：批量审批待办分页列表
     */
    @Override
    public IPage<EconomicsQuantizationVO> getBatchApprovePage(IPage<EconomicsQuantizationVO> page, EconomicsQuantizationVO economicsQuantizationVO) {
        // Every workflow call below needs this process id. If it is blank, the method throws the
        // "yyid获取失败" ServiceException at the end.
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject toDoTaskByYYID = null;
            JSONObject toDoTaskByYYID2 = null;
            JSONObject jsonObject = null;
            List<String> flowIdList = new ArrayList<>();
            // The caller's task name is saved here because the branches below may overwrite the
            // VO's taskName. The checks then test what the caller actually asked for.
            String detailTaskName = economicsQuantizationVO.getTaskName();
            // Tab "noApprove" lists tasks still to do. With no task name it covers both review
            // stages of the role, and with a task name only that stage. Any tabType other than
            // "noApprove" or "approve" leaves flowIdList empty and returns an empty page.
            if ("noApprove".equals(economicsQuantizationVO.getTabType())) {
                if (StrUtil.isBlank(detailTaskName)) {
                    if ("tutor".equals(currentUser.getRoleName())) {
                        // For the tutor and dept_manager roles the VO's taskName is set to the
                        // first-review name, and the mapper query then receives that value. The
                        // branch for other roles leaves taskName blank.
                        economicsQuantizationVO.setTaskName("辅导员初审");
                        toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "辅导员初审", currentUser);
                        List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
                        toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "辅导员复审", currentUser);
                        List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
                        flowIdList.addAll(flowIdList1);
                        flowIdList.addAll(flowIdList2);
                    } else if ("dept_manager".equals(currentUser.getRoleName())) {
                        economicsQuantizationVO.setTaskName("院系负责人初审");
                        toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "院系负责人初审", currentUser);
                        List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
                        toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "院系负责人复审", currentUser);
                        List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
                        flowIdList.addAll(flowIdList1);
                        flowIdList.addAll(flowIdList2);
                    } else {
                        toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "学生处初审", currentUser);
                        List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
                        toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "学生处复审", currentUser);
                        List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
                        flowIdList.addAll(flowIdList1);
                        flowIdList.addAll(flowIdList2);
                    }
                } else {
                    // The reply is kept in jsonObject so that its fid, taskId and taskName values
                    // are merged onto the rows later.
                    jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
                    flowIdList = getFlowIdList(jsonObject);
                }
            } else if ("approve".equals(economicsQuantizationVO.getTabType())) {
                // At this point getTaskName() still equals detailTaskName, because no branch has
                // overwritten it yet.
                jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, economicsQuantizationVO.getTaskName(), currentUser);
                flowIdList = getFlowIdList(jsonObject);
                List<String> noApproveProcessIdList = new ArrayList<>();
                if (StrUtil.isBlank(detailTaskName)) {
                    if ("tutor".equals(currentUser.getRoleName())) {
                        economicsQuantizationVO.setTaskName("辅导员初审");
                        toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "辅导员初审", currentUser);
                        List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
                        toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "辅导员复审", currentUser);
                        List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
                        noApproveProcessIdList.addAll(flowIdList1);
                        noApproveProcessIdList.addAll(flowIdList2);
                    } else if ("dept_manager".equals(currentUser.getRoleName())) {
                        economicsQuantizationVO.setTaskName("院系负责人初审");
                        toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "院系负责人初审", currentUser);
                        List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
                        toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "院系负责人复审", currentUser);
                        List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
                        noApproveProcessIdList.addAll(flowIdList1);
                        noApproveProcessIdList.addAll(flowIdList2);
                    } else {
                        toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "学生处初审", currentUser);
                        List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID);
                        toDoTaskByYYID2 = BatchApproveUtils.getToDoTaskByYYID(getYyid(), "学生处复审", currentUser);
                        List<String> flowIdList2 = getFlowIdList(toDoTaskByYYID2);
                        noApproveProcessIdList.addAll(flowIdList1);
                        noApproveProcessIdList.addAll(flowIdList2);
                    }
                } else {
                    JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
                    noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
                }
                // removeAll drops every occurrence of each pending id, including duplicates.
                flowIdList.removeAll(noApproveProcessIdList);
            }
            List<EconomicsQuantizationVO> voList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                if (StrUtil.isNotBlank(economicsQuantizationVO.getQueryKey())) {
                    economicsQuantizationVO.setQueryKey("%" + economicsQuantizationVO.getQueryKey() + "%");
                }
                // In the approve tab, the two end-of-process task names become an approvalStatus
                // filter for the query: "不通过" (not passed) gives "0" and "通过" (passed) gives "1".
                if (StringUtil.isNotBlank(economicsQuantizationVO.getTaskName()) && "approve".equals(economicsQuantizationVO.getTabType())){
        			if ("流程结束-不通过".equals(economicsQuantizationVO.getTaskName())){
        				economicsQuantizationVO.setApprovalStatus("0");
        			}else if ("流程结束-通过".equals(economicsQuantizationVO.getTaskName())){
        				economicsQuantizationVO.setApprovalStatus("1");
        			}
        		}
                economicsQuantizationVO.setFlowIdList(flowIdList);
                voList = baseMapper.getBatchApprovePage(page, economicsQuantizationVO);


                // An empty result returns at once and skips the per-row workflow calls below.
                if (voList == null || voList.isEmpty()) {
                    return page.setRecords(voList);
                }
                // The maps are merged in this order: completed reply, first to-do reply, second
                // to-do reply. For the same instance id, a later putAll replaces an earlier value.
                Map<String, String> fidMap= getValueMap(jsonObject,"fid");
                Map<String, String> fidMap1= getValueMap(toDoTaskByYYID,"fid");
                Map<String, String> fidMap2= getValueMap(toDoTaskByYYID2,"fid");
                fidMap.putAll(fidMap1);
                fidMap.putAll(fidMap2);
                if (fidMap != null && !fidMap.isEmpty()) {
                    // Every row is set, so a row whose instance id is in none of the replies gets
                    // a null fid in place of the value the mapper returned.
                    voList.forEach(vo -> vo.setFid(fidMap.get(vo.getProcessInstanceId())));
                }

                Map<String, String> taskIdMap= getValueMap(jsonObject,"taskId");
                Map<String, String> taskIdMap1= getValueMap(toDoTaskByYYID,"taskId");
                Map<String, String> taskIdMap2= getValueMap(toDoTaskByYYID2,"taskId");

                taskIdMap.putAll(taskIdMap1);
                taskIdMap.putAll(taskIdMap2);
                if (taskIdMap != null && !taskIdMap.isEmpty()) {
                    // Same rule as fid: a row missing from all three replies gets a null taskId.
                    voList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getProcessInstanceId())));
                }

                Map<String, String> taskNameMap= getValueMap(jsonObject,"taskName");
                Map<String, String> taskNameMap1= getValueMap(toDoTaskByYYID,"taskName");
                Map<String, String> taskNameMap2= getValueMap(toDoTaskByYYID2,"taskName");
                taskNameMap.putAll(taskNameMap1);
                taskNameMap.putAll(taskNameMap2);
                System.out.println("taskNameMap :"+taskNameMap);
                if (taskNameMap != null && !taskNameMap.isEmpty()) {
                    voList.forEach(vo -> {
                        String taskName = taskNameMap.get(vo.getProcessInstanceId());
                        vo.setTaskName(taskName);
                    });
                }
                // Finished records in the approve tab show an end-of-process label based on
                // approvalStatus, and this replaces the workflow task name set just above.
                if ("approve".equals(economicsQuantizationVO.getTabType())) {
                    voList.forEach(vo -> {
                        if ("0".equals(vo.getApprovalStatus())) {
                            vo.setTaskName("流程结束-不通过");
                        } else if ("1".equals(vo.getApprovalStatus())) {
                            vo.setTaskName("流程结束-通过");
                        }
                    });
                }

                // The dictionary map is looked up with the stored poverty level to get the name
                // that is displayed.
                Map<String,String> povertyLevelMap = DictCache.getValueKeyMap("poverty_level");
                for(EconomicsQuantizationVO tempVO : voList){
                    // Status "99" is what batchApproveSubmit writes when records are sent back.
                    // For those rows the poverty level is read from the live form instance, using
                    // the field of the current second-review stage: _fdy for the counsellor, _xy
                    // for the department head, and _xsc for either office name. This costs one
                    // workflow call per returned row.
                    if(tempVO.getApprovalStatus() != null && tempVO.getApprovalStatus().equals("99")){
                        String ffid = tempVO.getFfid();
                        JSONObject jonsResp = BatchApproveUtils.getInstanceJsonByFfid(ffid,currentUser);
                        
                        if(jonsResp != null && !jonsResp.isEmpty()){
                            JSONObject jsonObj  = jonsResp.getJSONObject("data");
                            if(jsonObj != null && !jsonObj.isEmpty()){
                                if("辅导员复审".equals(tempVO.getTaskName())){
                                    String povertyLevel = jsonObj.getStr("povertyLevel_fdy");
                                    String povertyLevelName = povertyLevelMap.get(povertyLevel);
                                    tempVO.setPovertyLevel(povertyLevel);
                                    tempVO.setPovertyLevelName(povertyLevelName);
                                }else if("院系负责人复审".equals(tempVO.getTaskName())){
                                    String povertyLevel = jsonObj.getStr("povertyLevel_xy");
                                    String povertyLevelName = povertyLevelMap.get(povertyLevel);
                                    tempVO.setPovertyLevel(povertyLevel);
                                    tempVO.setPovertyLevelName(povertyLevelName);
                                }else if("学生处复审".equals(tempVO.getTaskName()) || "学工部复审".equals(tempVO.getTaskName())){
                                    String povertyLevel = jsonObj.getStr("povertyLevel_xsc");
                                    String povertyLevelName = povertyLevelMap.get(povertyLevel);
                                    tempVO.setPovertyLevel(povertyLevel);
                                    tempVO.setPovertyLevelName(povertyLevelName);
                                }
                            }
                        }
                    }
                }

                // Makes one transition lookup per row, using the taskId filled in above. nextId is
                // the id of the first transition whose line is "通过" (pass). A row with no such
                // transition keeps nextId unset. A null reply for any row fails the whole request.
                for(EconomicsQuantizationVO tempVO : voList){
                    String voTaskId = tempVO.getTaskId();
                    JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
                    if(pvmTransitionNodes != null ){
                        JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
                        if(dataArr != null && !dataArr.isEmpty()){
                            for (int i = 0; i < dataArr.size(); i++) {
                                if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))) {
                                    String nextId = dataArr.getJSONObject(i).getStr("id");
                                    tempVO.setNextId(nextId);
                                    break;
                                }
                            }
                        }
                    }else{
                        throw new ServiceException("审批按钮获取失败");
                    }
                }
            }
            return page.setRecords(voList);
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * 功能描述：yyid获取(表示流程)
     */
    @Override
    public String getYyid() {
        // Reads dictionary key stuwork_quantization_apply from flow_url and keeps the text after
        // the first "=", so "x=abc" gives "abc". A missing value, or one with no "=", returns an
        // empty string.
        String flow_url = "";
        Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
        flow_url = flow_urlMap.get("stuwork_quantization_apply");
        String yyid = "";
        if (StringUtil.isNotBlank(flow_url) && flow_url.contains("=")) {
            String[] split = flow_url.split("=");
            yyid = split[1];
        }
        return yyid;
    }

    /**
     * 功能描述：根据json数据获取 flowIdList
     */
    public List<String> getFlowIdList(JSONObject jsonObject) {
        // Collects processInstanceId from each "data" entry in reply order, keeping duplicates and
        // nulls. A null reply or missing array gives an empty list that callers can still extend
        // with addAll and removeAll.
        List<String> flowIdList = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                for (int i = 0; i < applyAnnex.size(); i++) {
                    flowIdList.add(applyAnnex.getJSONObject(i).getStr("processInstanceId"));
                        }
                    }
                }
        return flowIdList;
    }

    /**
     * 功能描述：按流程实例id取出json数据中指定字段的值
     */
    public Map<String, String> getValueMap(JSONObject jsonObject,String name) {
        // Maps processInstanceId to the named field of each "data" entry. Entries where either
        // value is blank are skipped, and for repeated ids the later entry wins. The map is a new
        // HashMap, so callers can putAll other results into it.
        Map<String, String> taskIdMap = new HashMap<>();
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                for (int i = 0; i < applyAnnex.size(); i++) {
                    String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
                    String nameId = applyAnnex.getJSONObject(i).getStr(name);
                    if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
                        taskIdMap.put(flowId, nameId);
                    }
                }
            }
        }
        return taskIdMap;
    }

    /**
     * 功能描述：批量提交
     */
    @Override
    public boolean batchApproveSubmit(EconomicsQuantizationListVO economicsQuantizationListVO, String handler, String nodeApproveStatus) {
        // Completes the selected workflow tasks in one call and then updates the local status of
        // each record. A blank nodeApproveStatus means pass, "退回" means send back and "不通过" means
        // reject. A null or empty selection throws the "请选择需要操作的数据" ServiceException.
        BladeUser user = SecureUtil.getUser();
		String nextId = "";
        List<EconomicsQuantizationVO> selectList = economicsQuantizationListVO.getEconomicsQuantizationVOList();
        if (selectList != null && !selectList.isEmpty()) {
        	// Default nextId for records that have none of their own. It comes from the first
        	// selected record's task. The loop does not break, so the last transition whose line
        	// is "通过" wins.
        	JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(selectList.get(0).getTaskId(), user);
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
            // All selected records must share one task name. The set grows past one at the first
            // differing name, which throws before any workflow call. For example, first, first,
            // second fails on the third record. A null task name counts as a name of its own.
            Set<String> taskNameSet = new HashSet<>();
            for (EconomicsQuantizationVO vo : selectList) {
                if(!taskNameSet.contains(vo.getTaskName())){
                    taskNameSet.add(vo.getTaskName());
                }
                if(taskNameSet.size() > 1){
                    throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
                }
                JSONObject instance = new JSONObject();
                String ffid = vo.getFfid();
                String fid = vo.getFid();
                String taskId = vo.getTaskId();
                String approveUser = user.getNickName();
                String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                String approveStatus = vo.getPovertyLevel();
                String approveOpinion = vo.getBatchApproveOpinion();
                instance.put("ffid", ffid);
                instance.put("fid", fid);
                instance.put("taskId",taskId);
                if(StrUtil.isNotBlank(vo.getNextId())){
                    instance.put("nextId",vo.getNextId());
                }else{
                    instance.put("nextId",nextId);
				}
				// The comment is the caller's opinion as given, which may be null.
				// batchApproveSave uses a default text; this method does not.
				instance.put("comment", approveOpinion);
                // A send-back writes the reviewer, time and opinion into the current stage's
                // fields: names ending in cs for first reviews, plain names for second reviews. It
                // also clears the poverty levels of that stage and of every earlier stage. The
                // counsellor clears _fdy, the department head _fdy and _xy, and the office all
                // three.
                if ("退回".equals(nodeApproveStatus)) {
        			// The counsellor and department head cases need both the role and an exact
        			// task name. The office cases match by substring on either office name,
        			// whatever the role.
        			if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员初审")) {
    					instance.put("fdyshrcs", approveUser);
    					instance.put("fdyshsjcs", approveTime);
        				instance.put("povertyLevel_fdy","");
    					instance.put("fdyshyjcs", approveOpinion);
    				}
    				if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人初审")) {
    					instance.put("yxshrcs", approveUser);
    					instance.put("yxshsjcs", approveTime);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
    					instance.put("yxshyjcs", approveOpinion);
    				}
    				if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处初审") || vo.getTaskName().contains("学工部初审"))) {
    					instance.put("xscshrcs", approveUser);
    					instance.put("xscshsjcs", approveTime);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
        				instance.put("povertyLevel_xsc","");
    					instance.put("xscshyjcs", approveOpinion);
    				}
    				if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员复审")) {
    					instance.put("fdyshr", approveUser);
    					instance.put("fdyshsj", approveTime);
        				instance.put("povertyLevel_fdy","");
    					instance.put("fdyshyj", approveOpinion);
    				}
    				if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人复审")) {
    					instance.put("yxshr", approveUser);
    					instance.put("yxshsj", approveTime);
    					instance.put("yxshyj", approveOpinion);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
    				}
    				if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处复审") || vo.getTaskName().contains("学工部复审"))) {
    					instance.put("xscshr", approveUser);
    					instance.put("xscshsj", approveTime);
    					instance.put("xscshyj", approveOpinion);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
        				instance.put("povertyLevel_xsc","");
    				}
                }
    			// A rejection writes the same reviewer fields and clears the same levels as a
    			// send-back. A pass, with blank status, adds no reviewer fields and sends only
    			// ffid, fid, taskId, nextId and comment.
    			if ("不通过".equals(nodeApproveStatus)) {
    				if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员初审")) {
    					instance.put("fdyshrcs", approveUser);
    					instance.put("fdyshsjcs", approveTime);
        				instance.put("povertyLevel_fdy","");
    					instance.put("fdyshyjcs", approveOpinion);
    				}
    				if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人初审")) {
    					instance.put("yxshrcs", approveUser);
    					instance.put("yxshsjcs", approveTime);
    					instance.put("yxshyjcs", approveOpinion);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
    				}
    				if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处初审") || vo.getTaskName().contains("学工部初审"))) {
    					instance.put("xscshrcs", approveUser);
    					instance.put("xscshsjcs", approveTime);
    					instance.put("xscshyjcs", approveOpinion);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
        				instance.put("povertyLevel_xsc","");
    				}
    				if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员复审")) {
    					instance.put("fdyshr", approveUser);
    					instance.put("fdyshsj", approveTime);
        				instance.put("povertyLevel_fdy","");
    					instance.put("fdyshyj", approveOpinion);
    				}
    				if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人复审")) {
    					instance.put("yxshr", approveUser);
    					instance.put("yxshsj", approveTime);
    					instance.put("yxshyj", approveOpinion);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
    				}
    				if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处复审") || vo.getTaskName().contains("学工部复审"))) {
    					instance.put("xscshr", approveUser);
    					instance.put("xscshsj", approveTime);
    					instance.put("xscshyj", approveOpinion);
        				instance.put("povertyLevel_fdy","");
        				instance.put("povertyLevel_xy","");
        				instance.put("povertyLevel_xsc","");
    				}
                }
                instanceList.add(instance);
            }
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            // A null reply throws the "量化表批量审批提交失败" ServiceException, and no local record is
            // updated. Any non-null reply is treated as success.
            JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
            String yyid = getYyid();
            if (jsonObject != null) {
                List<EconomicsQuantization> entityList = new ArrayList<>();
                for (EconomicsQuantizationVO vo : selectList) {
                    // Each record is read again from the database, so only the status columns set
                    // below change, not other VO fields.
                    EconomicsQuantization dbData = this.getById(vo.getId());
                    // On a pass, a record at the student affairs office second review becomes
                    // approvalStatus "1", and the student's workflow draft is deleted. A record at
                    // any other stage becomes "2". Both reset batchApproveStatus to "0".
                    if (StrUtil.isBlank(nodeApproveStatus)) {
                    	System.out.println("vo.getTaskName() : "+vo.getTaskName());
                    	if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("学生处复审")) {
                    		dbData.setApprovalStatus("1");
    	                    JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
    	                    if (deleteJsonObject == null) {
    	                        throw new ServiceException("量化表批量删除草稿失败");
    	                    }
    	                }else{
    	                	dbData.setApprovalStatus("2");
    	                }
                    	dbData.setBatchApproveStatus("0");
                    }
                	// A send-back marks both statuses "99". getBatchApprovePage looks for this
                	// value when showing the stage's poverty level.
                	if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
            			dbData.setApprovalStatus("99");
            			dbData.setBatchApproveStatus("99");
                	}
                	// A rejection sets approvalStatus "0" and deletes the student's draft, but
                	// leaves batchApproveStatus as it was. A failed draft deletion throws before
                	// updateBatchById runs.
                	if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
                		dbData.setApprovalStatus("0");
                		JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
	                    if (deleteJsonObject == null) {
	                        throw new ServiceException("量化表批量删除草稿失败");
	                    }
                	}
                    entityList.add(dbData);
                }
                System.out.println("entityList :"+entityList);
                // The result of the batch update is the method's result.
                return this.updateBatchById(entityList);
            } else {
                throw new ServiceException("量化表批量审批提交失败");
            }
        } else {
            throw new ServiceException("请选择需要操作的数据");
        }
    }

    /**
     * 功能描述：批量暂存
     * 传的表单
     */
    @Override
    public boolean batchApproveSave(EconomicsQuantizationVO economicsQuantizationVO) {
        // Stores the reviewer's form values, meaning poverty level and opinion, in the workflow
        // instances, and then records the batch status locally. Records come from the
        // comma-separated ids or, when none are given, from the same mapper query as the paged
        // list, run without a page and with the caller's filters.
        BladeUser user = SecureUtil.getUser();
        // For example, "3,7" gives [3, 7]. An empty list falls through to the query branch.
        List<Long> idList = Func.toLongList(economicsQuantizationVO.getIds());
        List<EconomicsQuantization> economicsQuantizationList = new ArrayList<>();
        List<EconomicsQuantizationVO> economicsQuantizationVOList = new ArrayList<>();
        String taskName = "";
        if (idList != null && !idList.isEmpty()) {
            economicsQuantizationList = this.list(Wrappers.<EconomicsQuantization>lambdaQuery().in(EconomicsQuantization::getId, idList));
            // The entities are copied into VOs, so task names and opinions can be set on the
            // copies while the entities themselves are saved later.
            economicsQuantizationVOList = BeanUtil.copyProperties(economicsQuantizationList, EconomicsQuantizationVO.class);
        } else {
            if (StrUtil.isNotBlank(economicsQuantizationVO.getQueryKey())){
                economicsQuantizationVO.setQueryKey("%" + economicsQuantizationVO.getQueryKey()+"%");
            }
            List<EconomicsQuantizationVO> batchApproveList = baseMapper.getBatchApprovePage(null, economicsQuantizationVO);
            if (batchApproveList != null && !batchApproveList.isEmpty()) {
                for (EconomicsQuantizationVO vo : batchApproveList) {
                    economicsQuantizationList.add(BeanUtil.copy(vo, EconomicsQuantization.class));
                }
                economicsQuantizationVOList = BeanUtil.copyProperties(economicsQuantizationList, EconomicsQuantizationVO.class);
            }
        }
        String yyid = getYyid();
        // Task names come from the to-do reply for the requested task name. When that map is not
        // empty, records missing from it get a null task name. When it is empty, the copied values
        // are kept.
        JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, economicsQuantizationVO.getTaskName(), user);
        Map<String, String> taskNameMap= getValueMap(jsonObject,"taskName");
        if (taskNameMap != null && !taskNameMap.isEmpty()) {
            economicsQuantizationVOList.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getProcessInstanceId())));
        }
        for (EconomicsQuantizationVO vo : economicsQuantizationVOList) {
            vo.setBatchApproveOpinion(economicsQuantizationVO.getBatchApproveOpinion());
        }
        JSONObject json = new JSONObject();
        JSONArray instanceList = new JSONArray();
        Set<String> taskNameSet = new HashSet<>();
        // The same single-stage rule as in batchApproveSubmit. The exception thrown inside the
        // lambda ends forEach before the workflow call.
        economicsQuantizationVOList.forEach(vo -> {
        	if(!taskNameSet.contains(vo.getTaskName())){
        		taskNameSet.add(vo.getTaskName());
        	}
        	if(taskNameSet.size() > 1){
        		throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
        	}
            JSONObject instance = new JSONObject();
            String approveOpinion = vo.getBatchApproveOpinion();
            // A blank opinion becomes the default agreement text "同意".
            if (StrUtil.isBlank(approveOpinion)) {
                approveOpinion = "同意";
            }
            String approveUser = user.getNickName();
            String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            String povertyLevel = "";
            // A poverty level given in the request replaces each record's own level. Otherwise
            // each record keeps its stored level.
            if(StrUtil.isNotBlank(economicsQuantizationVO.getPovertyLevel())){
                povertyLevel = economicsQuantizationVO.getPovertyLevel();
            }else{
                povertyLevel = vo.getPovertyLevel();
            }
            instance.put("ffid", vo.getFfid());
            instance.put("fid", vo.getFid());
            instance.put("taskId","8bbedfe8c2d396ad8f7602f7eb92a810");

        		// Unlike a send-back, this writes the chosen poverty level into the current
        		// stage's field and clears no other stage. The role and task-name matching rules
        		// are the same as in batchApproveSubmit.
        		if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员初审")) {
                    instance.put("fdyshrcs", approveUser);
        			instance.put("fdyshsjcs", approveTime);
        			instance.put("povertyLevel_fdy",povertyLevel);
        			instance.put("fdyshyjcs",approveOpinion);
        		}
        		if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人初审")) {
                    instance.put("yxshrcs", approveUser);
        			instance.put("yxshsjcs", approveTime);
        			instance.put("povertyLevel_xy",povertyLevel);
        			instance.put("yxshyjcs",approveOpinion);
        		}
        		if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处初审") || vo.getTaskName().contains("学工部初审"))) {
                    instance.put("xscshrcs", approveUser);
        			instance.put("xscshsjcs", approveTime);
        			instance.put("povertyLevel_xsc",povertyLevel);
        			instance.put("xscshyjcs",approveOpinion);
        		}
        		if ("tutor".equals(user.getRoleName()) && vo.getTaskName().equals("辅导员复审")) {
                    instance.put("fdyshr", approveUser);
        			instance.put("fdyshsj", approveTime);
        			instance.put("povertyLevel_fdy",povertyLevel);
        			instance.put("fdyshyj",approveOpinion);
        		}
        		if ("dept_manager".equals(user.getRoleName()) && vo.getTaskName().equals("院系负责人复审")) {
                    instance.put("yxshr", approveUser);
        			instance.put("yxshsj", approveTime);
        			instance.put("povertyLevel_xy",povertyLevel);
        			instance.put("yxshyj",approveOpinion);
        		}
        		if (StringUtil.isNotBlank(vo.getTaskName()) && (vo.getTaskName().contains("学生处复审") || vo.getTaskName().contains("学工部复审"))) {
                    instance.put("xscshr", approveUser);
        			instance.put("xscshsj", approveTime);
        			instance.put("povertyLevel_xsc",povertyLevel);
        			instance.put("xscshyj",approveOpinion);
        		}
            instanceList.add(instance);
        });
        json.put("instanceList", instanceList);
        // Calls completeFormBatch, not the completeActFormBatch used on submit. A null reply
        // throws the "量化审批信息暂存失败" ServiceException.
        JSONObject jsonObject1 = BatchApproveUtils.completeFormBatch(json, user);
        if (jsonObject1 != null) {
            // Entities are updated here, not VOs. The opinion falls back to the default text, the
            // poverty level changes only when the request gives one, and batchApproveStatus takes
            // the request's batchSubmitStatus. An empty list throws even though the workflow call
            // has already been made.
            if (economicsQuantizationList != null && !economicsQuantizationList.isEmpty()) {
                economicsQuantizationList.forEach(vo -> {
                    if (StrUtil.isBlank(economicsQuantizationVO.getBatchApproveOpinion())) {
                        vo.setBatchApproveOpinion("同意");
                    } else {
                        vo.setBatchApproveOpinion(economicsQuantizationVO.getBatchApproveOpinion());
                    }
                    if(StrUtil.isNotBlank(economicsQuantizationVO.getPovertyLevel())) {
                        vo.setPovertyLevel(economicsQuantizationVO.getPovertyLevel());
                    }
                    vo.setBatchApproveStatus(economicsQuantizationVO.getBatchSubmitStatus());
                    vo.setUpdateUser(user.getUserId());
                    vo.setUpdateTime(DateUtil.now());
                });
                return this.updateBatchById(economicsQuantizationList);
            } else {
                throw new ServiceException("量化审批信息获取失败");
            }
        } else {
            throw new ServiceException("量化审批信息暂存失败");
        }
    }

    /**
     * 功能描述：获取下一个审批人
     */
    @Override
    public R getNextApprovePeople(EconomicsQuantizationVO economicsQuantizationVO, Query query) {
        // Asks the workflow which approver group the task's chosen transition leads to, and
        // returns that group's users, paged by query and filtered by keyWord. The approval result
        // goes under a field that depends on the role: fdyshjg, yxshjg, or glyshsj for any other
        // role.
        BladeUser user = SecureUtil.getUser();
        JSONObject json = new JSONObject();
        json.put("taskId", economicsQuantizationVO.getTaskId());
        json.put("nextId", economicsQuantizationVO.getNextId());
        json.put("isStart",false);
        JSONObject instance = new JSONObject();
        if ("tutor".equals(user.getRoleName())) {
            instance.put("fdyshjg", economicsQuantizationVO.getApprovalResult());
        } else if ("dept_manager".equals(user.getRoleName())) {
            instance.put("yxshjg", economicsQuantizationVO.getApprovalResult());
        } else {
            instance.put("glyshsj", economicsQuantizationVO.getApprovalResult());
        }
        json.put("instance", instance);
        JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                // Only the first "data" entry is checked. It needs approval "yes" and a non-blank
                // groupId, otherwise the result is R.data(null).
                JSONObject object4 = applyAnnex.getJSONObject(0);
                if ("yes".equals(object4.getStr("approval"))) {
                    String groupId = object4.getStr("groupId");
                    if (StringUtil.isNotBlank(groupId)) {
                        JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, economicsQuantizationVO.getKeyWord(), user);
                        return R.data(UserListInfo.getJSONObject("data"));
                    }
                }
            }
        }
        return R.data(null);
    }

    /**
     * Returns the workflow's "data" array of task names for this process, or null when the reply
     * is null. A blank process id throws the "yyid获取失败" ServiceException.
     */
    @Override
    public JSONArray getTaskNameList(EconomicsQuantizationVO economicsQuantizationVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
            if (taskNameList != null) {
                JSONArray applyAnnex = taskNameList.getJSONArray("data");
                return applyAnnex;
            }
            return null;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Looks up the transitions available from the task and returns them ordered as buttons by
     * FlowButtonFormatUtil. A null reply returns null.
     */
    @Override
    public JSONArray getFlowButton(EconomicsQuantizationVO economicsQuantizationVO) {
        BladeUser user = SecureUtil.getUser();
        JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(economicsQuantizationVO.getTaskId(), user);
        if (PvmTransitionNodes != null) {
            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
            return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
        }
        return null;
    }
}
