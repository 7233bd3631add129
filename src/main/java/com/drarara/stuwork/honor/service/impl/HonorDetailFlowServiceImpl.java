/*
 * Links honor applications stored as HonorDetail rows to an external approval workflow reached
 * through CommonBatchApproveUtils. Most methods first turn an honor type's flow form URL into a
 * yyid and ask the workflow for to-do, completed or instance flow ids. They then query the local
 * mapper limited to those flow ids and decorate the rows with values taken from the workflow
 * responses. Approval methods build an "instanceList" JSON of per-record form values, send it to
 * the workflow, and change applyStatus and batchApproveStatus locally only after a non-null reply.
 * Form keys ("model") are mapped to HonorDetailFlowVO properties through flowReflectClient and
 * read by reflection via getFieldValue. Quota methods compare remaining allocation with the number
 * of records being reported.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.FlowReflect;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.honor.constant.DeptManagerPassEnum;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.excel.template.ExportHonorDetailFlowDoneTemplate;
import com.drarara.stuwork.honor.excel.template.ExportHonorDetailFlowTodoTemplate;
import com.drarara.stuwork.honor.excel.template.HonorFlowExportTemplate;
import com.drarara.stuwork.honor.mapper.HonorDetailFlowMapper;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.util.FlowButtonFormatUtil;
import com.drarara.stuwork.honor.util.HonorFlowUtil;
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorFlowInstanceVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorRankQuotaVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.honor.wrapper.HonorBatchWrapper;
import com.drarara.stuwork.honor.wrapper.HonorQuotaSchemeWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import com.drarara.stuwork.team.feign.ITeamManagerClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉申请流程服务类
 *
 * @className HonorDetailFlowServiceImpl
 */
@Service
@AllArgsConstructor
public class HonorDetailFlowServiceImpl extends BasicServiceImpl<HonorDetailFlowMapper, HonorDetail> implements IHonorDetailFlowService {

    private static final Logger log = LoggerFactory.getLogger(HonorDetailFlowServiceImpl.class);

    /**
     * Collaborators are supplied through the Lombok all-arguments constructor and are not
     * reassigned by any method here.
     */
    private IHonorDetailService honorDetailService;
    private IHonorBatchService honorBatchService;
    private IHonorTypeService honorTypeService;
    private IHonorTypeGradeService honorTypeGradeService;
    private IHonorQuotaSchemeService honorQuotaSchemeService;
    private IHonorQuotaDetailService honorQuotaDetailService;
    /**
     * deptManagerClient resolves the departments a dept_manager manages; getApplyCondition uses it
     * to build the quota query.
     */
    private IDeptManagerClient deptManagerClient;
    private IClassTeacherClient classTeacherClient;
    /**
     * teamManagerClient is passed into FlowButtonFormatUtil, which uses it to decide whether the
     * user counts as a department manager and to derive a default task name.
     */
    private ITeamManagerClient teamManagerClient;
    /**
     * flowReflectClient supplies the mapping between workflow form keys and HonorDetailFlowVO
     * property names, and it marks the final review node.
     */
    private IFlowReflectClient flowReflectClient;

    /**
     * Counts the current user's pending approvals for each handled batch and each of its honor
     * types. It merges to-do flow ids from every form in the "honor_flow_form" dictionary, loads
     * the matching records once without paging, and counts rows by (honorTypeId, batchId). For
     * example, suppose the to-do rows hold 3 for type 5 in batch 2 and 1 for type 6 in batch 2.
     * Then type 5 gets 3, type 6 gets 1, and batch 2 gets approveCount 4.
     */
    @Override
    public List<HonorBatchVO> getBatchApproveNumber(HonorDetailFlowVO honorDetail) {
        BladeUser currentUser = SecureUtil.getUser();

        List<String> flowIdList = new ArrayList<>();
        // Only the dictionary keys are used here; each key is a flow form URL from which a yyid is
        // derived.
        Map<String, String> bonusFlowFormMap = DictCache.getKeyValueMap("honor_flow_form");
        JSONObject toDoTaskByYYID;
        List<String> itemProcessIdList;
        String yyid;
        //增加和审批流程的对接、逻辑由来新审批的人来过滤【过滤用户角色环节下已提交的流程数】
        String taskName = honorDetail.getTaskName();
        // Flow ids from all forms go into one list, so the later count relies on the honor type
        // and batch ids of each row to tell them apart.
        for (String flowFormUrl : bonusFlowFormMap.keySet()) {
            yyid = CommonBatchApproveUtils.getYyid(flowFormUrl);
            toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
            itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
            flowIdList.addAll(itemProcessIdList);
        }

        List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
        // When the user has no pending flows, the mapper is not called and every count stays 0,
        // but each batch is still returned with its types.
        if (flowIdList != null && !flowIdList.isEmpty()) {
            honorDetail.setFlowIdList(flowIdList);
            if (StrUtil.isNotBlank(honorDetail.getQueryKey())) {
                // The search key is wrapped for a SQL LIKE match, and the caller's VO is changed
                // in place.
                honorDetail.setQueryKey("%" + honorDetail.getQueryKey() + "%");
            }
            // The query is run without a page, so the per-type counts cover every matching to-do
            // row and not just one page.
            honorDetailVOList = baseMapper.getBatchApprovePage(null, honorDetail);
        }
        //获取审批批次信息
        List<HonorBatchVO> honorBatchVOList = new ArrayList<>();
        List<HonorBatch> honorBatchList = honorBatchService.getHandleBatchList();
        if (honorBatchList != null && !honorBatchList.isEmpty()) {
            List<HonorTypeVO> honorTypeVOList;
            HonorTypeVO honorType;
            int batchCount;
            int itemCount;
            for (HonorBatch honorBatch : honorBatchList) {
                // batchCount restarts for each batch and becomes the sum of the itemCount values
                // of that batch's types.
                batchCount = 0;

                //获取荣誉信息
                honorType = new HonorTypeVO();
                honorType.setBatchId(honorBatch.getId());
                honorTypeVOList = honorTypeService.selectHonorTypeVOList(honorType);
                //获取申请记录信息
                if (honorTypeVOList != null && !honorTypeVOList.isEmpty()) {
                    for (HonorTypeVO typeVO : honorTypeVOList) {
                        itemCount = 0;
                        log.info("honorDetailVOList的大小/是否为空：" + honorDetailVOList.size() + "/" + (honorDetailVOList != null && !honorDetailVOList.isEmpty()));
                        if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
                            // The ids are boxed into Long before equals, so the comparison is by
                            // value against the row's Long ids. A row is counted only when both
                            // its honor type and its batch match.
                            itemCount = (int) honorDetailVOList.stream()
                                .filter(detailVO -> Long.valueOf(typeVO.getId()).equals(detailVO.getHonorTypeId()) && Long.valueOf(honorBatch.getId()).equals(detailVO.getBatchId()))
                                .count();
                            log.info("实际长度：" + honorDetailVOList.stream()
                                .filter(detailVO -> Long.valueOf(typeVO.getId()).equals(detailVO.getHonorTypeId()) && Long.valueOf(honorBatch.getId()).equals(detailVO.getBatchId()))
                                .count()
                            );
                            log.info("转换后长度：" + itemCount);
                        }
                        batchCount += itemCount;
                        typeVO.setApproveCount(itemCount);
                        // Each type starts with batch approval allowed; the role checks below can
                        // only switch it off.
                        typeVO.setIsBatchApprove(0);
                        typeVO.setBatchApprove(true);
                        // Batch approval is switched off only for an exact role name "tutor" with
                        // tutorBatchApprove "0", or "dept_manager" with managerBatchApprove "0".
                        // An empty flag or any other value keeps it allowed.
                        if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(typeVO.getTutorBatchApprove()) && typeVO.getTutorBatchApprove().equals("0")) {
                            typeVO.setBatchApprove(false);
                        } else if ("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(typeVO.getManagerBatchApprove()) && typeVO.getManagerBatchApprove().equals("0")) {
                            typeVO.setBatchApprove(false);
                        }
                    }
                }
                //构建一个辅导员上报信息VO
                HonorBatchVO honorBatchVO = HonorBatchWrapper.build().entityVO(honorBatch);
                // The type list and total are attached only when the wrapper produces a VO.
                if (honorBatchVO != null) {
                    honorBatchVO.setHonorTypeVOList(honorTypeVOList);
                    honorBatchVO.setApproveCount(batchCount);
                }
                honorBatchVOList.add(honorBatchVO);
            }
        }

        return honorBatchVOList;
    }

    /**
     * Returns one page of to-do ("noApprove") or completed ("approve") records for one honor type
     * and batch. It validates the type and batch, gets the flow ids from the workflow, and queries
     * the mapper. Each row then gets the tutor opinion fields, the grade chosen on the current
     * node's form, and the id of the "通过" transition for the next step.
     */
    @Override
    public IPage<HonorDetailFlowVO> getBatchApprovePage(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetail) {
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
        HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());
        if (honorTypeVO == null) {
            throw new ServiceException("荣誉称号信息获取失败");
        }
        if (honorBatch == null) {
            throw new ServiceException("奖学金批次信息获取失败");
        }
        String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject jsonObject = null;
            List<String> flowIdList = new ArrayList<>();
            List<String> taskNameList = new ArrayList<>();
            Map<String, String> honorTypeGradeMap = new HashMap<>();
            // Collects the names of the nodes the user takes part in. The names are later used to
            // look up, for each node, which form key holds the honor grade.
            JSONObject nodeJson = CommonBatchApproveUtils.checkNodeByUid(yyid, currentUser);
            Map<String, String> taskNameIdMap = new HashMap<>();
            if (nodeJson != null && nodeJson.getJSONArray("data") != null) {
                JSONArray applyAnnex = nodeJson.getJSONArray("data");
                for (int i = 0; i < applyAnnex.size(); i++) {
                    String nodeName = applyAnnex.getJSONObject(i).getStr("nodeName");
                    String sid = applyAnnex.getJSONObject(i).getStr("nodeId");
                    taskNameList.add(nodeName);
                    taskNameIdMap.put(nodeName, sid);
                }
            }
            String detailTaskName = honorDetail.getTaskName();
            //查询当前用户（待办事宜或者已办事宜）
            //根据前端传过来的tab判断要查哪种，再进行查询
            String tabType = honorDetail.getTabType();
            // A tabType other than the two known values leaves flowIdList empty and jsonObject
            // null, so the page comes back with no records.
            if ("noApprove".equals(tabType)) {//待办事宜
                jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
                flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
            } else if ("approve".equals(tabType)) {//已办事宜
                jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
                flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
                //获取待办事宜的流程id，并从集合中剔除
                JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
                List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
                // The completed list minus flows still waiting for the user. For example,
                // completed {A, B, C} and to-do {B} leaves {A, C}, so a flow that returned to one
                // of the user's nodes shows only on the to-do tab.
                flowIdList.removeAll(noApproveProcessIdList);
            }
            List<HonorDetailFlowVO> detailVOList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                String queryKey = honorDetail.getQueryKey();
                if (StrUtil.isNotBlank(queryKey)) {
                    honorDetail.setQueryKey("%" + queryKey + "%");
                }
                //将流程的整体状态转换为表中的状态，以便利用表中的状态进行查询
                if ("approve".equals(tabType))
                {
                    // The two end-state labels are turned into the table's applyStatus ("0" not
                    // passed, "1" passed), so the mapper can filter finished flows by the local
                    // status.
                    if ("流程结束-不通过".equals(honorDetail.getTaskName())) {
                        honorDetail.setApplyStatus("0");
                    } else if ("流程结束-通过".equals(honorDetail.getTaskName())) {
                        honorDetail.setApplyStatus("1");
                    }
                }

                honorDetail.setFlowIdList(flowIdList);
                //荣誉称号所在校级还是院级的区分
                //在查询列表的时候，如果是院级荣誉通过系统参数：IS_CLASS_HONOR 配置开启
                String isClassHonor = ParamCache.getValue("IS_CLASS_HONOR");
                // Class-level honors (honorType "2") use a separate mapper query only when the
                // system parameter IS_CLASS_HONOR is "1"; every other case uses the general query.
                if ("2".equals(honorTypeVO.getHonorType()) && "1".equals(isClassHonor)) {
                    detailVOList = baseMapper.getBatchApprovePageForClassHonor(page, honorDetail);
                } else {
                    detailVOList = baseMapper.getBatchApprovePage(page, honorDetail);
                }
                if (detailVOList != null && !detailVOList.isEmpty()) {

                    //获取辅导员意见栏位信息
                    FlowReflectVO flectVO = new FlowReflectVO();
                    flectVO.setFlowYyid(yyid);
                    // Only the two tutor opinion keys are kept. The stored model is the form key
                    // under which that opinion is read from each instance JSON.
                    List<FlowReflectVO> commentReflectList = flowReflectClient.getModel(flectVO).getData();
                    Map<String, String> commentMap = new HashMap<>();
                    if (CollectionUtil.isNotEmpty(commentReflectList)) {
                        commentReflectList.forEach(m -> {
                            //只获取辅导员意见
                            if (m.getStuworkKey().equals("deptApproveOpinionByTutor") || m.getStuworkKey().equals("stuworkApproveOpinionByTutor")) {
                                commentMap.put(m.getStuworkKey(), m.getModel());
                            }
                        });
                    }

                    // The same workflow response that produced the flow ids is passed in, so the
                    // to-do or completed task data lines up with these rows.
                    HonorFlowUtil.INSTANCE.setFlowColumnValue(detailVOList, jsonObject);
                    // On the completed tab, the displayed task name is replaced by the end-state
                    // label when applyStatus is "0" or "1"; other statuses keep the workflow's
                    // task name.
                    if ("approve".equals(tabType)){ //修改已办流程界面的审批结果展示
                        detailVOList.forEach(vo -> {
                            if ("0".equals(vo.getApplyStatus())){
                                vo.setTaskName("流程结束-不通过");
                            }else if ("1".equals(vo.getApplyStatus())){
                                vo.setTaskName("流程结束-通过");
                            }
                        });
                    }
                    // One query object is reused. Each pass overwrites nodeName, and the first
                    // mapping returned for key "honorTypeGrade" becomes that node's grade form
                    // key.
                    FlowReflectVO reflectVO = new FlowReflectVO();
                    //遍历所有的审批节点名称
                    for (String taskName : taskNameList) {
                        reflectVO.setNodeName(taskName);
                        reflectVO.setStuworkKey("honorTypeGrade");
                        List<FlowReflectVO> levelModelList = flowReflectClient.getModel(reflectVO).getData();
                        if (levelModelList.size() != 0) {
                            String taskNameModel = levelModelList.get(0).getModel();
                            honorTypeGradeMap.put(taskName, taskNameModel);
                        }
                    }

                    //批量获取流程案例信息
                    List<String> ffidList = detailVOList.stream()
                        .map(HonorDetail::getFfId)
                        .collect(Collectors.toList());
                    // All ffids are joined with commas so the instance data comes back in one
                    // workflow call. It is then mapped by flow id and read per row through
                    // vo.getFlowId().
                    String ffids = String.join(",", ffidList);
                    JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
                    Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
                    for (HonorDetailFlowVO vo : detailVOList) {
                        // 赋予页面获取流程表单界面数据的条件
                        vo.setFlowFormUrl(honorTypeVO.getFlowFormUrl());

                        //获取辅导员意见栏位信息，并赋值
                        //获取对应视图的辅导员意见以及学工处意见
                        JSONObject commentJson = instanceJsonMap.get(vo.getFlowId());
                        if (commentJson != null && !commentJson.isEmpty() && commentMap != null) {
                            if (commentMap.containsKey("deptApproveOpinionByTutor")) {
                                vo.setDeptApproveOpinionByTutor(commentJson.getStr(commentMap.get("deptApproveOpinionByTutor")));
                            }
                            if (commentMap.containsKey("stuworkApproveOpinionByTutor")) {
                                vo.setStuworkApproveOpinionByTutor(commentJson.getStr(commentMap.get("stuworkApproveOpinionByTutor")));
                            }
                        }
                        //获取当前节点表单中的荣誉等级
                        if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
                            // Grades are indexed by id as text because the form stores the chosen
                            // grade id as a string.
                            List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(honorTypeVO.getId());
                            Map<String, HonorTypeGrade> honorGradeMap = new HashMap<>();
                            if (CollectionUtil.isNotEmpty(honorTypeGrades)) {
                                honorTypeGrades.forEach(honorTypeGrade -> {
                                    honorGradeMap.put(honorTypeGrade.getId().toString(), honorTypeGrade);
                                });
                            }
                            JSONObject jonsResp = instanceJsonMap.get(vo.getFlowId());
                            if (jonsResp != null && !jonsResp.isEmpty()) {
                                JSONObject jsonObj = jonsResp;
                                if (jsonObj != null && !jsonObj.isEmpty() && vo.getTaskName() != null && honorTypeGradeMap != null) {
                                    // The form key depends on the row's current task name. If the
                                    // form holds "12", the row gets honorTypeGrade 12 and the name
                                    // of grade 12.
                                    String honorGrade = jsonObj.getStr(honorTypeGradeMap.get(vo.getTaskName()));
                                    if (StrUtil.isNotBlank(honorGrade)) {
                                        String gradeName = honorGradeMap.get(honorGrade).getGradeName();
                                        vo.setHonorTypeGrade(Long.valueOf(honorGrade));
                                        vo.setHonorTypeGradeName(gradeName);
                                    }
                                }
                            }
                        }
                        //获取下一审批环节的id
                        String voTaskId = vo.getTaskId();
                        // Each row needs its own transition lookup. A null reply for any row
                        // aborts the whole page with an exception.
                        JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
                        if (pvmTransitionNodes == null) {
                            throw new ServiceException("审批按钮获取失败");
                        }
                        //审批按钮
                        JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
                        if (dataArr != null && !dataArr.isEmpty()) {
                            for (int i = 0; i < dataArr.size(); i++) {
                                // The first transition labelled "通过" supplies nextId, and break
                                // stops at it. Rows without such a transition keep their nextId
                                // unchanged.
                                if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))) {
                                    String nextId = dataArr.getJSONObject(i).getStr("id");
                                    vo.setNextId(nextId);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The records found here replace the page's records; when flowIdList was empty, the
            // page is returned with an empty list.
            return page.setRecords(detailVOList);
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Returns the "data" array of task names the workflow defines for this honor type's flow, or
     * null when the workflow reply is null. A blank yyid raises an exception.
     */
    @Override
    public JSONArray getTaskNameList(HonorDetailVO honorDetail) {
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
        if (honorTypeVO == null) {
            throw new ServiceException("荣誉称号信息获取失败");
        }
        String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
            JSONArray applyAnnex = null;
            if (taskNameList != null) {
                applyAnnex = taskNameList.getJSONArray("data");
            }
            return applyAnnex;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Returns only the workflow task names that contain a label tied to the user's role: "辅导员" for
     * tutor, "院系" for dept_manager, "学工处" for student_worker. The checks are substring matches
     * tried in that order, so the first matching role wins. The result is null when no role
     * matches or the workflow reply is null, and an empty array when "data" is missing or empty.
     */
    @Override
    public JSONArray getTaskNameListByRole(HonorDetailVO honorDetail) {
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
        if (honorTypeVO == null) {
            throw new ServiceException("荣誉项目信息获取失败");
        }
        String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
        if (StringUtil.isNotBlank(yyid)) {

            BladeUser user = SecureUtil.getUser();
            String roleName = "";
            if (user.getRoleName().contains("tutor")) {
                roleName = "辅导员";
            } else if (user.getRoleName().contains("dept_manager")) {
                roleName = "院系";
            } else if (user.getRoleName().contains("student_worker")) {
                roleName = "学工处";
            }
            JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
            JSONArray taskNameJson = null;
            if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
                taskNameJson = new JSONArray();
                JSONArray applyAnnex = taskNameList.getJSONArray("data");
                if (applyAnnex != null && !applyAnnex.isEmpty()) {
                    for (int i = 0; i < applyAnnex.size(); i++) {
                        // The cast assumes each element of "data" is a plain string, unlike
                        // checkNodeByUid, whose entries are objects with nodeName.
                        String taskName = (String) applyAnnex.get(i);
                        if (taskName.contains(roleName)) {
                            taskNameJson.add(taskName);
                        }
                    }
                }
            }
            return taskNameJson;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Reports the quota situation for the caller's departments. The VO stays empty unless the
     * honor type is quota-controlled ("1"). A dept_manager is scoped to the departments returned
     * by deptManagerClient; other users are scoped to their own deptId value, parsed into a list
     * of longs. Ranked types get a list of per-rank quotas; others get a single applyCount and
     * actualQuota.
     */
    @Override
    public HonorQuotaSchemeVO getApplyCondition(HonorDetailVO honorDetail) {
        HonorQuotaSchemeVO honorQuotaSchemeVO = new HonorQuotaSchemeVO();
        HonorType honorType = honorTypeService.getById(honorDetail.getHonorTypeId());
        if (honorType != null && "1".equals(honorType.getIsQuota().toString())) {
            BladeUser currentUser = SecureUtil.getUser();
            List<Long> deptIdList = new ArrayList<>();
            if ("dept_manager".equals(currentUser.getRoleName())) {
                deptIdList = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId()).getData();
            } else {
                deptIdList.addAll(Func.toLongList(currentUser.getDeptId()));
            }
            List<HonorQuotaScheme> honorQuotaSchemeList = honorQuotaSchemeService.list(Wrappers.<HonorQuotaScheme>lambdaQuery()
                .eq(HonorQuotaScheme::getHonorTypeId, honorDetail.getHonorTypeId()));
            if (honorQuotaSchemeList != null && !honorQuotaSchemeList.isEmpty()) {
                // When several schemes exist for the honor type, only the first one returned by
                // the query is used.
                HonorQuotaScheme honorQuotaScheme = honorQuotaSchemeList.get(0);
                honorQuotaSchemeVO = HonorQuotaSchemeWrapper.build().entityVO(honorQuotaScheme);
                if (honorQuotaSchemeVO != null) {

                    HonorQuotaDetailVO query = new HonorQuotaDetailVO();
                    query.setQuotaId(honorQuotaScheme.getId());
                    query.setBatchId(honorDetail.getBatchId());
                    query.setHonorTypeId(honorDetail.getHonorTypeId());
                    query.setDeptIdList(deptIdList);

                    // For ranked honors, getLevelApplyCondition returns one entry per rank.
                    // checkQuota and batchApproveSubmit turn each entry into actualQuota minus
                    // applyCount.
                    if (Integer.valueOf("1").equals(honorType.getIsRank())) {
                        //获取校级名额情况
                        honorQuotaSchemeVO.setHonorRankQuotaDetail(baseMapper.getLevelApplyCondition(query));
                    } else {
                        // For unranked honors the totals are copied only when the mapper returns a
                        // row; otherwise the two fields keep their default values.
                        HonorQuotaSchemeVO subsidyQuotaSchemeVODb = baseMapper.getApplyCondition(query);
                        if (subsidyQuotaSchemeVODb != null) {
                            honorQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
                            honorQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
                        }
                    }
                }
            }
        }
        return honorQuotaSchemeVO;
    }

    /**
     * Returns the transition buttons for a task, ordered by FlowButtonFormatUtil, or null when the
     * workflow gives no reply.
     */
    @Override
    public JSONArray getFlowButton(HonorDetailVO honorDetail) {
        BladeUser user = SecureUtil.getUser();
        JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(honorDetail.getTaskId(), user);
        if (PvmTransitionNodes != null) {
            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
            return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
        }
        return null;
    }

    /**
     * Saves batch opinions, grade and status onto the workflow forms through completeFormBatch,
     * then writes the same values to the local rows. The transaction rolls back only the local
     * database updates; a workflow call that already returned is not undone by it.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public boolean batchApproveSave(HonorDetailFlowVO honorDetailFlowVO) {
        String taskName = honorDetailFlowVO.getTaskName();
        // The task name is required up front because it filters the to-do list and, further down,
        // selects the node id whose form fields are filled.
        if(StrUtil.isBlank(taskName)){
            throw new ServiceException("获取当前用户参与流程审批环节为空!");
        }
        String flowFormUrl = honorDetailFlowVO.getFlowFormUrl();
        BladeUser user = SecureUtil.getUser();
        // When explicit ids are given, exactly those rows are processed. Otherwise every to-do row
        // matching the query filters is processed.
        List<Long> idList = Func.toLongList(honorDetailFlowVO.getIds());
        List<HonorDetail> honorDetailList = new ArrayList<>();
        List<HonorDetailFlowVO> honorDetailFlowVOList = new ArrayList<>();
        JSONObject todoJsonObject = null;
        List<String> flowIdList;
        if (StrUtil.isNotBlank(flowFormUrl)) {
            String yyid = CommonBatchApproveUtils.getYyid(flowFormUrl);
            //查询当前用户（待办事宜）的流程id
            //按审批环节名称taskName过滤
            todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, honorDetailFlowVO.getTaskName(), user);
            flowIdList = CommonBatchApproveUtils.getFlowIdList(todoJsonObject);
            // If the workflow returns no to-do flows, the VO keeps whatever flowIdList it arrived
            // with.
            if (flowIdList != null && !flowIdList.isEmpty()) {
                honorDetailFlowVO.setFlowIdList(flowIdList);
            }
            if (idList != null && !idList.isEmpty()) {
                honorDetailList = this.list(Wrappers.<HonorDetail>lambdaQuery()
                    .in(HonorDetail::getId, idList));
                if (honorDetailList != null && honorDetailList.size() > 0) {
                    for (HonorDetail entity : honorDetailList) {
                        honorDetailFlowVOList.add(BeanUtil.copy(entity, HonorDetailFlowVO.class));
                    }
                }
            } else {
                if (StrUtil.isNotBlank(honorDetailFlowVO.getQueryKey())) {
                    honorDetailFlowVO.setQueryKey("%" + honorDetailFlowVO.getQueryKey() + "%");
                }

                //查询当前用户（待办事宜）的可审批信息
                honorDetailFlowVOList = baseMapper.getBatchApprovePage(null, honorDetailFlowVO);
                if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
                    for (HonorDetailFlowVO vo : honorDetailFlowVOList) {
                        honorDetailList.add(BeanUtil.copy(vo, HonorDetail.class));
                    }
                }
            }
            if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
                // The task name is mapped to a node id (sid). That node's form fields for this
                // account form modelList, which limits which mapped properties are sent.
                Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
                String sid = map.get(taskName);
                List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
                List<String> modelList = new ArrayList<>();
                for (FlowReflectVO vo : flowField) {
                    modelList.add(vo.getModel());
                }

                //根据配置自定义审批字段对象赋值
                HonorFlowUtil.INSTANCE.setFlowColumnValue(honorDetailFlowVOList, todoJsonObject);

                JSONObject json = new JSONObject();
                JSONArray instanceList = new JSONArray();
                String approveOpinion = honorDetailFlowVO.getBatchApproveOpinion();
                String deptApproveOpinionByTutor = honorDetailFlowVO.getDeptApproveOpinionByTutor();
                String stuworkApproveOpinionByTutor = honorDetailFlowVO.getStuworkApproveOpinionByTutor();
                log.info("deptoption = {}, stuworkoption = {}", deptApproveOpinionByTutor, stuworkApproveOpinionByTutor);
                // Rows at more than one node are rejected. Stream.distinct also counts null as a
                // separate value, so a null task name next to a real one fails too.
                if (honorDetailFlowVOList.stream()
                    .map(HonorDetailFlowVO::getTaskName)
                    .distinct()
                    .collect(Collectors.toList()).size() > 1) {
                    throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
                }
                honorDetailFlowVOList.forEach(vo -> {
                    // With ignoreNullValue off, null values such as a missing nextId are still
                    // written as keys in the instance sent to the workflow.
                    JSONObject instance = new JSONObject(new JSONConfig() {
                        {
                            setIgnoreNullValue(false);
                        }
                    });
                    vo.setBatchApproveOpinion(approveOpinion);
                    vo.setApproveUser(user.getUserName());
                    vo.setApproveTime(DateUtil.format(DateUtil.now(), "yyyy-MM-dd HH:mm:ss"));
                    if (honorDetailFlowVO.getHonorTypeGrade() != null) {
                        vo.setHonorTypeGrade(honorDetailFlowVO.getHonorTypeGrade());
                    }
                    if (StrUtil.isNotBlank(deptApproveOpinionByTutor)) {
                        vo.setDeptApproveOpinionByTutor(deptApproveOpinionByTutor);
                    }
                    if (StrUtil.isNotBlank(stuworkApproveOpinionByTutor)) {
                        vo.setStuworkApproveOpinionByTutor(stuworkApproveOpinionByTutor);
                    }
                    instance.put("ffid", vo.getFfId());
                    instance.put("fid", vo.getFid());
                    // A row without a taskId is sent with the literal "通过" in that slot.
                    instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "通过");
                    instance.put("nextId", vo.getNextId());

                    instance.put("comment", approveOpinion);
                    //多对一映射关系
                    //先找到标准字段的映射column
                    List<FlowReflectVO> flowFieldFromTable = (List<FlowReflectVO>) (flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData());
                    flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
                    for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
                        String model = flowReflectVO.getModel();
                        String stuworkKey = flowReflectVO.getStuworkKey();
                        String value = "";
                        try {
                            Field field = getFieldValue(vo, stuworkKey);
                            if (field != null) {
                                field.setAccessible(true);
                                value = (String) field.get(vo);
                                field.setAccessible(false);
                            }
                        } catch (Exception e) {
                            throw new ServiceException("获取流程字段映射关系出错,批量审核失败");
                        }
                        instance.put(model, value);
                    }
                    // These audit and status values are set on the VO. The VO is copied into
                    // HonorDetail before updateBatchById, so they reach the table.
                    vo.setUpdateUser(user.getUserId());
                    vo.setUpdateTime(DateUtil.now());
                    // The row's batchApproveStatus takes the caller's batchSubmitStatus value.
                    vo.setBatchApproveStatus(honorDetailFlowVO.getBatchSubmitStatus());

                    instanceList.add(instance);
                });
                json.put("instanceList", instanceList);
                // The local rows are updated only when the workflow replies; a null reply throws,
                // and the transaction rolls back the local side.
                JSONObject saveJsonObject = CommonBatchApproveUtils.completeFormBatch(json, user);
                if (saveJsonObject != null) {
                    if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
                        List<HonorDetail> honorDetails = honorDetailFlowVOList.stream().map(x -> BeanUtil.copy(x, HonorDetail.class)).collect(Collectors.toList());
                        return this.updateBatchById(honorDetails);
                    } else {
                        throw new ServiceException("荣誉审批信息获取失败");
                    }
                } else {
                    throw new ServiceException("荣誉批量审批失败");
                }
            } else {
                throw new ServiceException("荣誉待审批信息获取失败");
            }
        } else {
            throw new ServiceException("未获取到荣誉项目信息");
        }
    }

    /**
     * Finds who can approve the next step. It sends taskId, nextId and the approval result under a
     * role-specific form key: exact "tutor" first, then whatever isDeptManager accepts, otherwise
     * the third key. Only the first "data" entry is checked. A page of users for its groupId is
     * returned only when that entry has approval "yes" and a non-blank groupId; every other case
     * returns null data.
     */
    @Override
    public R getNextApprovePeople(HonorDetailFlowVO honorDetail, Query query) {
        BladeUser user = SecureUtil.getUser();
        JSONObject json = new JSONObject();
        json.put("taskId", honorDetail.getTaskId());
        json.put("nextId", honorDetail.getNextId());
        json.put("isStart", false);
        JSONObject instance = new JSONObject();
        if (Objects.equals(user.getRoleName(), "tutor")) {
            instance.put("fdyshjg", honorDetail.getApprovalResult());
        } else if (FlowButtonFormatUtil.INSTANCE.isDeptManager(teamManagerClient, user)) {
            instance.put("yxshjg", honorDetail.getApprovalResult());
        } else {
            instance.put("glyshsj", honorDetail.getApprovalResult());
        }
        json.put("instance", instance);
        //如果没有下一环节审批人员，则终审的那个人员选择框不展示
        JSONObject jsonObject = CommonBatchApproveUtils.getNextApprovalForBatch(json, user);
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                JSONObject object4 = applyAnnex.getJSONObject(0);
                if ("yes".equals(object4.getStr("approval"))) {
                    String groupId = object4.getStr("groupId");
                    log.info("groupId = " + groupId);
                    if (StringUtil.isNotBlank(groupId)) {
                        //根据groupdId获取人员列表
                        JSONObject UserListInfo = CommonBatchApproveUtils.getUserListInfo(query, groupId, honorDetail.getQueryKey(), user);
                        return R.data(UserListInfo.getJSONObject("data"));
                    } else {
                        return R.data(null);
                    }
                } else {
                    return R.data(null);
                }
            } else {
                return R.data(null);
            }
        }
        return R.data(null);
    }

    /**
     * Sends a batch decision to the workflow with completeActFormBatch and the chosen handler,
     * then sets each record's local status. Four outcome labels are treated as negative: "不通过",
     * "拒绝", "退回", "驳回". They skip the next-node lookup and the quota check, and they get their
     * mapped form fields filled. Any other label is treated as a pass.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public BoolMessageReturnValue batchApproveSubmit(HonorDetailFlowBatchVO honorDetailFlowBatchVO, String handler, String nodeApproveStatus) {
        BladeUser user = SecureUtil.getUser();
        StringBuilder message = new StringBuilder("操作成功！<br/><br/>");

        boolean returnBool = true;
        List<HonorDetailFlowVO> honorDetailFlowVOList = honorDetailFlowBatchVO.getHonorDetailFlowVOList();
        String nextId = "";
        if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
            log.info("nodeApproveStatus = " + nodeApproveStatus);
            // The honor type, and so the yyid, come from the first record; every record in the
            // batch is treated as belonging to that type.
            HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVOList.get(0).getHonorTypeId());
            String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
            //封装提交信息，调用api
            if ("不通过".equals(nodeApproveStatus) || "拒绝".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {

            } else {
                HonorDetailFlowVO honorDetailFlowVO = honorDetailFlowVOList.get(0);
                // A shared nextId is looked up only when the first row has none, and it uses the
                // first row's taskId. The loop does not stop early, so the last "通过" transition
                // wins.
                if (StringUtil.isBlank(honorDetailFlowVO.getNextId())) {
                    //获取下一环节id
                    JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(honorDetailFlowVOList.get(0).getTaskId(), user);
                    if (PvmTransitionNodes == null) {
                        throw new ServiceException("审批按钮获取失败");
                    }
                    //审批按钮
                    JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                    if (applyAnnex != null && !applyAnnex.isEmpty()) {
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
                                nextId = applyAnnex.getJSONObject(i).getStr("id");
                            }
                            log.info("nextId = " + nextId);
                        }
                    }
                }
                //批量上报校级荣誉时，校验是否超过名额限制
                if ("1".equals(honorTypeVO.getIsQuota().toString()) && FlowButtonFormatUtil.INSTANCE.isDeptManager(teamManagerClient, user)) {
                    HonorDetailVO honorDetailVO = new HonorDetailVO();
                    honorDetailVO.setHonorTypeId(honorDetailFlowVOList.get(0).getHonorTypeId());
                    honorDetailVO.setBatchId(honorDetailFlowVOList.get(0).getBatchId());
                    HonorQuotaSchemeVO honorQuotaSchemeVO = getApplyCondition(honorDetailVO);
                    if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
                        //校级
                        List<HonorRankQuotaVO> honorRankQuotaDetails = honorQuotaSchemeVO.getHonorRankQuotaDetail();
                        Map<Long, Integer> rankSurplusCountMap = new HashMap<>();
                        if (CollectionUtil.isNotEmpty(honorRankQuotaDetails)) {
                            honorRankQuotaDetails.forEach(honorRankQuotaVO -> {
                                // Remaining places per rank are actualQuota minus applyCount; for
                                // example, a quota of 5 with 3 already reported leaves 2.
                                Integer surplusCount = honorRankQuotaVO.getActualQuota() - honorRankQuotaVO.getApplyCount();
                                rankSurplusCountMap.put(honorRankQuotaVO.getRankId(), surplusCount);
                            });
                        }

                        // The anonymous subclass sets detailIds in an instance initializer. The
                        // mapper then counts the selected records per grade. Each count must equal
                        // its rank's remaining places exactly: with 2 left, selecting 1 or 3
                        // throws.
                        List<HonorRankQuotaVO> honorRankQuotaVOS = baseMapper.getApplyDetailCountByGrade(new HonorDetailVO() {{
                            setDetailIds(honorDetailFlowVOList.stream()
                                .map(honorDetailFlowVO -> String.valueOf(honorDetailFlowVO.getId()))
                                .collect(Collectors.toList()));
                        }});
                        honorRankQuotaVOS.forEach(honorRankQuotaVO -> {
                            Integer applyCount = honorRankQuotaVO.getApplyCount();
                            Integer surplusCount = rankSurplusCountMap.get(honorRankQuotaVO.getRankId());
                            if (applyCount.intValue() != surplusCount.intValue()) {
                                throw new ServiceException("您提交的人数与名额限制不匹配："
                                    + honorRankQuotaVO.getRankName()
                                    + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
                            }
                        });
                    } else {
                        //院级
                        int surplusCount = honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount();
                        if (honorDetailFlowVOList.size() != surplusCount) {
                            throw new ServiceException("您提交的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + honorDetailFlowVOList.size() + " 人");
                        }
                    }
                }

            }


            // The node id comes from the first row's task name; all rows are assumed to sit at
            // that node.
            Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
            String sid = map.get(honorDetailFlowVOList.get(0).getTaskName());
            List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
            List<String> modelList = new ArrayList<>();
            String honorTypeGradeModel = "";
            String deptManagerPassModel = "";
            for (FlowReflectVO vo : flowField) {
                modelList.add(vo.getModel());
            }
            List<FlowReflectVO> flowFieldFromTable = (List<FlowReflectVO>) (flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData());
            flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
            // The grade form key is removed from modelList, so putFieldValueToInstance does not
            // fill it; negative outcomes blank it below instead. A mapped deptManagerPass key
            // later decides whether a pass code is stored.
            for (FlowReflectVO vo : flowFieldFromTable) {
                if ("honorTypeGradeStr".equals(vo.getStuworkKey())) {
                    modelList.remove(vo.getModel());
                    honorTypeGradeModel = vo.getModel();
                }
                if ("deptManagerPass".equals(vo.getStuworkKey())) {
                    deptManagerPassModel = vo.getModel();
                }
            }
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();

            for (HonorDetailFlowVO vo : honorDetailFlowVOList) {
                JSONObject instance = new JSONObject(new JSONConfig() {
                    {
                        setIgnoreNullValue(false);
                    }
                });
                instance.put("ffid", vo.getFfId());
                instance.put("fid", vo.getFid());
                instance.put("taskId", vo.getTaskId());

                //获取下一环节的id
                if (StrUtil.isNotBlank(vo.getNextId())) {
                    instance.put("nextId", vo.getNextId());
                } else {
                    instance.put("nextId", nextId);
                }


                instance.put("comment", vo.getBatchApproveOpinion());
                // Only negative outcomes stamp approver and time and copy the mapped fields into
                // the instance. A pass sends just the ids, nextId and comment.
                if ("不通过".equals(nodeApproveStatus) || "拒绝".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {
                    vo.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    vo.setApproveUser(user.getUserName());
                    //将流程字段映射中的字段进行设置，之后进行反填操作
                    instance = putFieldValueToInstance(instance, yyid, sid, vo, modelList);
                    if (StrUtil.isNotBlank(honorTypeGradeModel)) {
                        instance.put(honorTypeGradeModel, "");
                    }
                }
                instanceList.add(instance);
            }
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json, user);
            if (jsonObject != null) {
                //新增/更改状态
                List<HonorDetail> entityList = new ArrayList<>();

                //从表字段映射表中获取最后审核节点
                FlowReflectVO reflectVO = new FlowReflectVO();
                // The final review node comes from the mapping entries flagged isFinalNode "1",
                // and the first one is used. Without one, the method throws even though the
                // workflow call has already completed.
                reflectVO.setFlowYyid(yyid);
                reflectVO.setIsFinalNode("1");
                List<FlowReflectVO> flowReflectVOList = flowReflectClient.getModel(reflectVO).getData();
                if (flowReflectVOList.size() == 0) {
                    throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
                }
                String nodeName = flowReflectVOList.get(0).getNodeName();

                for (HonorDetailFlowVO vo : honorDetailFlowVOList) {
                    //是否删除学生的流程草稿
                    Boolean deleteProcessDraft = false;
                    // The entity is reloaded from the database, so only the fields set below
                    // change on the stored row.
                    HonorDetail honorDetail = getById(vo.getId());
                    honorDetail.setBatchApproveOpinion("");
                    honorDetail.setBatchApproveStatus("0");
                    // Local status rules: "退回"/"驳回" set applyStatus and batchApproveStatus to
                    // "99". "不通过"/"拒绝" set applyStatus "0", the FAIL pass code and a null grade,
                    // and delete the draft. A pass at the final node sets "1" and deletes the
                    // draft; a pass at any other node sets "2".
                    if ("退回".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {
                        honorDetail.setApplyStatus("99"); //将表的状态置为草稿状态（退回/驳回）
                        honorDetail.setBatchApproveStatus("99");
                    } else if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus) || "拒绝".equals(nodeApproveStatus)) {
                        honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
                        honorDetail.setApplyStatus("0");
                        honorDetail.setHonorTypeGrade(null);
                        deleteProcessDraft = true;
                    } else {
                        if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().equals(nodeName)) {
                            //最后通过

                            honorDetail.setApplyStatus("1");
                            deleteProcessDraft = true;
                        } else {
                            honorDetail.setApplyStatus("2");
                        }
                        if (StrUtil.isNotBlank(deptManagerPassModel)) {
                            honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
                        }
                    }

                    //删除流程草稿
                    if (deleteProcessDraft) {
                        // The student's workflow draft is deleted by student number. A null reply
                        // throws, which rolls back the local updates made so far.
                        JSONObject jsonObjectDraft = CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, vo.getStudentNo(), user);
                        if (jsonObjectDraft == null) {
                            throw new ServiceException("荣誉草稿删除失败");
                        }
                    }
                    vo.setUpdateUser(user.getUserId());
                    vo.setUpdateTime(DateUtil.now());
                    entityList.add(honorDetail);
                }
                // The result flag comes from updateBatchById, while the message is the fixed
                // success text built at the start.
                returnBool = this.updateBatchById(entityList);
                BoolMessageReturnValue boolMessageReturnValue = new BoolMessageReturnValue();
                boolMessageReturnValue.setReturnBool(returnBool);
                boolMessageReturnValue.setReturnMess(message.toString());
                return boolMessageReturnValue;
            } else {
                throw new ServiceException("荣誉批量审批提交失败");
            }

        } else {
            throw new ServiceException("荣誉审批信息获取失败");
        }
    }

    /**
     * Builds a progress table for one honor type. "top" holds one column group per distinct
     * workflow task name, with one child per operation entry. "table" holds one row per department
     * with its quota (or "-") and, under each child's prop, the number of matching records. An
     * empty JSON object is returned when the workflow has no entries.
     */
    @Override
    public JSONObject getFlowTrace(HonorDetailFlowVO honorDetailVO) {
        JSONObject json = new JSONObject();
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailVO.getHonorTypeId());
        JSONArray tableList;
        if (honorTypeVO != null) {
            String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
            if (StrUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                // Each "data" entry carries a taskName, an operation and a comma-separated
                // processInstanceId list.
                JSONObject allTaskByYYID = CommonBatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
                if (allTaskByYYID != null) {
                    JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
                    if (applyAnnex != null && !applyAnnex.isEmpty()) {
                        List<HonorQuotaDetailVO> honorQuotaDetailList = new ArrayList<>();
                        // Quota-controlled types use the department quota query; other types use
                        // the plain department list.
                        if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
                            //是校级
                            honorQuotaDetailList = baseMapper.getHonorDeptQuota(honorDetailVO);
                        } else {
                            //不是校级的情况
                            honorQuotaDetailList = baseMapper.getHonorDept(honorDetailVO);
                        }
                        tableList = new JSONArray();
                        if (honorQuotaDetailList != null && !honorQuotaDetailList.isEmpty()) {
                            JSONArray finalTableList = tableList;
                            honorQuotaDetailList.forEach(vo -> {
                                JSONObject table = new JSONObject();
                                table.put("deptId", String.valueOf(vo.getDeptId()));
                                table.put("deptName", vo.getDeptName());
                                table.put("allocationQuota", vo.getAllocationQuota() == null ? "-" : vo.getAllocationQuota());
                                finalTableList.add(table);
                            });
                        }
                        List<String> taskNameList = new ArrayList<>();
                        List<String> processInstanceIds = new ArrayList<>();
                        //构建流程追踪表格数据
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
                            if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
                                taskNameList.add(taskName);
                            }
                            //查询所有的流程实例id
                            String taskProcessInstanceId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
                            if (StrUtil.isNotBlank(taskProcessInstanceId)) {
                                List<String> taskProcessInstanceIdList = Func.toStrList(",", taskProcessInstanceId);
                                if (CollectionUtil.isNotEmpty(taskProcessInstanceIdList)) {
                                    processInstanceIds.addAll(taskProcessInstanceIdList.stream()
                                        .filter(str -> StringUtil.isNotBlank(str))
                                        .distinct()
                                        .collect(Collectors.toList())
                                    );
                                }
                            }

                        }

                        // The VO's flowIdList is set to every collected id, so each department row
                        // gets its own combined processInstanceIds string for the drill-down list.
                        honorDetailVO.setFlowIdList(processInstanceIds);
                        List<HonorDetailFlowVO> deptApproveNumberList = new ArrayList<>();
                        if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
                            //是校级
                            deptApproveNumberList = baseMapper.getApproveNumberQuota(honorDetailVO);
                        } else {
                            //不是校级的情况
                            deptApproveNumberList = baseMapper.getApproveNumberNoQuota(honorDetailVO);
                        }
                        Map<String, HonorDetailFlowVO> deptApproveNumberMap = new HashMap<>();
                        if (CollectionUtil.isNotEmpty(deptApproveNumberList)) {
                            deptApproveNumberList.forEach(deptApproveNumber -> {
                                deptApproveNumberMap.put(deptApproveNumber.getDeptId(), deptApproveNumber);
                            });
                        }
                        for (int m = 0; m < tableList.size(); m++) {
                            String processInstanceIdsTabList = deptApproveNumberMap.get(tableList.getJSONObject(m)
                                .get("deptId")).getProcessInstanceIds();
                            tableList.getJSONObject(m).put("processInstanceIds", processInstanceIdsTabList);
                        }

                        if (taskNameList != null && !taskNameList.isEmpty()) {
                            JSONArray topList = new JSONArray();
                            // Props are built by concatenation. For example, the second task (k=1)
                            // and its third entry (count=2) give column "taskName1" and child
                            // "operation12".
                            for (int k = 0; k < taskNameList.size(); k++) {
                                JSONObject top = new JSONObject();
                                top.put("label", taskNameList.get(k));
                                top.put("prop", "taskName" + k);
                                JSONArray topChildrenList = new JSONArray();
                                int count = -1;
                                for (int j = 0; j < applyAnnex.size(); j++) {
                                    String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
                                    String operation = applyAnnex.getJSONObject(j).getStr("operation");
                                    if (taskNameList.get(k).equals(taskName)) {
                                        count++;
                                        JSONObject children = new JSONObject();
                                        children.put("label", operation);
                                        children.put("prop", "operation" + k + "" + count + "");
                                        //追加processInstanceId
                                        String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
                                        children.put("processInstanceId", processInstanceId);
                                        // For each child the VO's flowIdList is replaced by that
                                        // entry's ids and the counts are queried again. The m-th
                                        // result row is written to the m-th department row, so
                                        // both queries must return departments in the same order
                                        // and number.
                                        List<String> flowIdList = Func.toStrList(processInstanceId);
                                        honorDetailVO.setFlowIdList(flowIdList);

                                        // 追踪表格每个环节待审批数
                                        List<HonorDetailFlowVO> approveNumberList = new ArrayList<>();

                                        if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
                                            //是校级
                                            approveNumberList = baseMapper.getApproveNumberQuota(honorDetailVO);
                                        } else {
                                            //不是校级的情况
                                            approveNumberList = baseMapper.getApproveNumberNoQuota(honorDetailVO);
                                        }

                                        for (int m = 0; m < tableList.size(); m++) {
                                            tableList.getJSONObject(m)
                                                .put("operation" + k + "" + count + "",
                                                    approveNumberList.get(m)
                                                        .getApplyCount());
                                        }
                                        topChildrenList.add(children);
                                    }
                                }
                                top.put("children", topChildrenList);
                                topList.add(top);
                            }
                            json.put("top", topList);
                            json.put("table", tableList);
                        }
                    }
                }
                return json;
            } else {
                throw new ServiceException("yyid获取失败");
            }

        } else {
            throw new ServiceException("荣誉项目获取失败");
        }
    }

    /**
     * Lists the records behind one trace cell. It asks the workflow for the given
     * processInstanceIds, pages the matching rows, and overwrites batchApproveStatus with taskName
     * followed by operation: task "A" and operation "B" become "AB". Rows missing either value
     * keep their own status.
     */
    @Override
    public IPage<HonorDetailFlowVO> getFlowTraceList(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetailVO) {
        BladeUser currentUser = SecureUtil.getUser();
        JSONObject allTaskByYYID = CommonBatchApproveUtils.getTaskInfoForBatch(honorDetailVO.getProcessInstanceIds(), currentUser);
        List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
        List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(allTaskByYYID);
        if (flowIdList != null && !flowIdList.isEmpty()) {
            honorDetailVO.setFlowIdList(flowIdList);
            if (StrUtil.isNotBlank(honorDetailVO.getQueryKey())) {
                honorDetailVO.setQueryKey("%" + honorDetailVO.getQueryKey() + "%");
            }
            honorDetailVOList = baseMapper.getBatchApprovePage(page, honorDetailVO);
            if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
                Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "operation");
                Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "taskName");
                if (operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty()) {
                    honorDetailVOList.forEach(vo -> {
                        String operation = operationMap.get(vo.getFlowId());
                        String taskName = taskNameMap.get(vo.getFlowId());
                        if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
                            vo.setBatchApproveStatus(taskName + operation);
                        }
                    });
                }
            }
        }
        return page.setRecords(honorDetailVOList);
    }

    /**
     * Returns true only when the honor type is ranked and every selected record sits at the same
     * node, and that node is "校团委初审" or "校团委終審" style review named in the check below. An empty id
     * list match throws, and mixed nodes throw.
     */
    @Override
    public boolean checkIsSetHonorGrade(List<Long> applyIds) {
        BladeUser user = AuthUtil.getUser();
        List<HonorDetail> honorDetails = honorDetailService.list(Wrappers.<HonorDetail>lambdaQuery()
            .in(HonorDetail::getId, applyIds));
        if (honorDetails == null || honorDetails.size() <= 0) {
            throw new ServiceException("荣誉申请记录ID集合查询不到对应的数据");
        }
        HonorType honorType = honorTypeService.getOne(Wrappers.<HonorType>lambdaQuery()
            .eq(HonorType::getId, honorDetails.get(0).getHonorTypeId()));
        List<HonorDetailVO> honorDetailVOS = honorDetails.stream().map(x -> BeanUtil.copy(x, HonorDetailVO.class)).collect(Collectors.toList());
        // Current task names are looked up by flow id in one call. Rows missing from the result
        // keep the task name copied from the entity.
        Map<String, HonorFlowInstanceVO> flowInstanceVOMap = HonorFlowUtil.INSTANCE.getFlowInstanceVOMap(honorDetails.stream()
            .map(HonorDetail::getFlowId)
            .collect(Collectors.joining(",")), user);

        //获取当前审批节点的名称
        honorDetailVOS.forEach(honorDetailVO -> {
            if (flowInstanceVOMap.containsKey(honorDetailVO.getFlowId())) {
                honorDetailVO.setTaskName(flowInstanceVOMap.get(honorDetailVO.getFlowId()).getTaskName());
            }
        });
        if (honorDetailVOS.stream().map(HonorDetailVO::getTaskName).distinct().count() > 1) {
            throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
        }
        // Only these two node names lead to true; any other shared node returns false.
        if (Integer.valueOf("1").equals(honorType.getIsRank()) &&
            ("校团委初审".equals(honorDetailVOS.get(0).getTaskName()) || "校团委终审".equals(honorDetailVOS.get(0).getTaskName()))) {
            return true;
        }
        return false;
    }

    /**
     * Exports the same to-do or completed list as getBatchApprovePage, without paging, to an Excel
     * file written to the response. It fills grades only for rows whose batchApproveStatus is "99"
     * at the two school-committee nodes.
     */
    @Override
    public void exportData(HonorDetailFlowVO honorDetail, HttpServletRequest request, HttpServletResponse response) {

        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
        HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());
        // For example, an honor named "X" on the to-do tab gives "X_待办_荣誉审核数据导出"; any tab other
        // than "noApprove" gets the 已办 label.
        String fileName = honorTypeVO.getName() + "_" + ("noApprove".equals(honorDetail.getTabType()) ? "待办_" : "已办_") + "荣誉审核数据导出";
        List<ExportHonorDetailFlowTodoTemplate> todoExportDataList = new ArrayList<>();
        List<ExportHonorDetailFlowDoneTemplate> doneExportDataList = new ArrayList<>();
        if (honorTypeVO == null) {
            throw new ServiceException("荣誉称号信息获取失败");
        }
        if (honorBatch == null) {
            throw new ServiceException("奖学金批次信息获取失败");
        }
        String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject jsonObject = null;
            List<String> flowIdList = new ArrayList<>();
            // Node names for the flow are needed only when a default task name must be derived
            // from the user's role.
            R<List<FlowReflectVO>> flowReflectVO = flowReflectClient.getAllNodeByYYid(yyid);
            List<String> nodeNames;
            if (flowReflectVO != null && flowReflectVO.getData() != null && flowReflectVO.getData().size() > 0) {
                nodeNames = flowReflectVO.getData().stream().map(FlowReflect::getNodeName).collect(Collectors.toList());
            } else {
                nodeNames = new ArrayList<>();
            }
            String detailTaskName = honorDetail.getTaskName();
            //查询当前用户（待办事宜或者已办事宜）
            //根据前端传过来的tab判断要查哪种，再进行查询
            String taskNameParam = "";
            // A blank task name falls back to the name FlowButtonFormatUtil derives from the user
            // and the flow's node names.
            if (StrUtil.isBlank(detailTaskName)) {
                taskNameParam = FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser, teamManagerClient, nodeNames);
            } else {
                taskNameParam = detailTaskName;
            }
            if ("noApprove".equals(honorDetail.getTabType())) {//待办事宜
                jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
                flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
            } else if ("approve".equals(honorDetail.getTabType())) {//已办事宜
                //任务名称为流程结束（通过/不通过）时，已办事宜按空的任务名称查询
                if ("流程结束-不通过".equals(honorDetail.getTaskName()) || "流程结束-通过".equals(honorDetail.getTaskName())) {
                    detailTaskName = "";
                    taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser, teamManagerClient, nodeNames) : detailTaskName;
                }
                jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
                flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
                //获取待办事宜的流程id，并从集合中剔除
                JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
                List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
                flowIdList.removeAll(noApproveProcessIdList);

            }
            List<HonorDetailFlowVO> detailVOList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                String queryKey = honorDetail.getQueryKey();
                if (StrUtil.isNotBlank(queryKey)) {
                    honorDetail.setQueryKey("%" + queryKey + "%");
                }
                //将流程的整体状态转换为表中的状态，以便利用表中的状态进行查询
                if ("approve".equals(honorDetail.getTabType())) {
                    if ("流程结束-不通过".equals(honorDetail.getTaskName())) {
                        honorDetail.setApplyStatus("0");
                    } else if ("流程结束-通过".equals(honorDetail.getTaskName())) {
                        honorDetail.setApplyStatus("1");
                    }
                }

                honorDetail.setFlowIdList(flowIdList);
                detailVOList = baseMapper.getBatchApprovePage(null, honorDetail);
                if (detailVOList != null && !detailVOList.isEmpty()) {

                    //设置当前环节名称
                    Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
                    if (taskNameMap != null && !taskNameMap.isEmpty()) {
                        detailVOList.forEach(vo -> {
                            vo.setTaskName(taskNameMap.get(vo.getFlowId()));
                        });
                    }

                    if ("approve".equals(honorDetail.getTabType())) {  //修改已办流程界面的审批结果展示
                        detailVOList.forEach(vo -> {
                            if ("0".equals(vo.getApplyStatus())) {
                                vo.setTaskName("流程结束-不通过");
                            } else if ("1".equals(vo.getApplyStatus())) {
                                vo.setTaskName("流程结束-通过");
                            }
                        });
                    }

                    if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
                        //有等级的荣誉类型，获取其等级信息
                        List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(honorTypeVO.getId());
                        Map<Long, HonorTypeGrade> honorGradeMap = new HashMap<>();
                        if (CollectionUtil.isNotEmpty(honorTypeGrades)) {
                            honorTypeGrades.forEach(honorTypeGrade -> {
                                honorGradeMap.put(honorTypeGrade.getId(), honorTypeGrade);
                            });
                        }
                        //批量获取流程案例信息
                        //只取状态为99的记录的流程案例信息
                        List<String> ffidList = detailVOList.stream().filter(detailFlowVO -> "99".equals(detailFlowVO.getBatchApproveStatus()))
                            .map(HonorDetail::getFfId)
                            .collect(Collectors.toList());
                        String ffids = String.join(",", ffidList);

                        JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
                        Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
                        detailVOList.forEach(vo -> {
                            if ("99".equals(vo.getBatchApproveStatus()) && CollectionUtil.isNotEmpty(honorGradeMap) && ("校团委初审".equals(vo.getTaskName()) || "校团委终审".equals(vo.getTaskName()))) {
                                JSONObject json = instanceJsonMap.get(vo.getFlowId());
                                if (json != null) {
                                    JSONObject instanceJson = json;
                                    if (instanceJson != null) {
                                        if ("校团委初审".equals(vo.getTaskName())) {
                                            String glycspddj = instanceJson.getStr("glycspddj");
                                            if (StrUtil.isNotBlank(glycspddj)) {
                                                Long rankId = Long.valueOf(glycspddj);
                                                if (honorGradeMap.containsKey(rankId)) {
                                                    vo.setHonorTypeGrade(rankId);
                                                    vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
                                                }
                                            }
                                        } else {
                                            String glyzspddj = instanceJson.getStr("glyzspddj");
                                            if (StrUtil.isNotBlank(glyzspddj)) {
                                                Long rankId = Long.valueOf(glyzspddj);
                                                if (honorGradeMap.containsKey(rankId)) {
                                                    vo.setHonorTypeGrade(rankId);
                                                    vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // 获取所有批次审批信息
                    Map<String, String> batchApproveStatusMap = DictBizCache.getKeyValueMap("batch_approve_status");
                    detailVOList.forEach(vo -> {
                        if ("noApprove".equals(honorDetail.getTabType())) {
                            ExportHonorDetailFlowTodoTemplate todoTemplate = new ExportHonorDetailFlowTodoTemplate();
                            todoTemplate.setBatchApproveStatus(batchApproveStatusMap.get(vo.getBatchApproveStatus()));
                            todoTemplate.setTaskName(vo.getTaskName());
                            todoTemplate.setStudentNo(vo.getStudentNo());
                            todoTemplate.setStudentName(vo.getStudentName());
                            todoTemplate.setDeptName(vo.getDeptName());
                            todoTemplate.setMajorName(vo.getMajorName());
                            todoTemplate.setClassName(vo.getClassName());
                            todoTemplate.setGrade(vo.getGrade());
                            todoTemplate.setHonorTypeName(vo.getHonorName());
                            todoExportDataList.add(todoTemplate);
                        } else if ("approve".equals(honorDetail.getTabType())) {
                            ExportHonorDetailFlowDoneTemplate doneTemplate = new ExportHonorDetailFlowDoneTemplate();
                            doneTemplate.setTaskName(vo.getTaskName());
                            doneTemplate.setStudentNo(vo.getStudentNo());
                            doneTemplate.setStudentName(vo.getStudentName());
                            doneTemplate.setDeptName(vo.getDeptName());
                            doneTemplate.setMajorName(vo.getMajorName());
                            doneTemplate.setClassName(vo.getClassName());
                            doneTemplate.setGrade(vo.getGrade());
                            doneTemplate.setHonorTypeName(vo.getHonorName());
                            doneExportDataList.add(doneTemplate);
                        }
                    });
                }
            }

            // Only the two known tabs write a file; any other tabType writes nothing to the
            // response.
            try {
                if ("noApprove".equals(honorDetail.getTabType())) {
                    ExcelExportUtils.exportData(fileName, new ExportHonorDetailFlowTodoTemplate(), todoExportDataList, request, response);
                } else if ("approve".equals(honorDetail.getTabType())) {
                    ExcelExportUtils.exportData(fileName, new ExportHonorDetailFlowDoneTemplate(), doneExportDataList, request, response);
                }

            } catch (IOException e) {
                // An IOException during writing is printed and turned into a ServiceException.
                e.printStackTrace();
                throw new ServiceException("导出失败");
            }
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Checks quota before a report without throwing. The result is a failure message or
     * "名额限制校验通过". It applies only to quota-controlled types and an exact "dept_manager" role name,
     * so other roles always pass. All rank mismatches are collected into one message, each ending
     * with "；".
     */
    @Override
    public R checkQuota(HonorDetailFlowBatchVO honorDetailFlowBatchVO) {
        BladeUser user = SecureUtil.getUser();
        List<HonorDetailFlowVO> honorDetailFlowVOList = honorDetailFlowBatchVO.getHonorDetailFlowVOList();
        if (honorDetailFlowVOList == null || honorDetailFlowVOList.isEmpty()) {
            return R.fail("上报列表为空");
        }
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVOList.get(0).getHonorTypeId());
        if (honorDetailFlowVOList != null && honorDetailFlowVOList.size() > 0) {
            HonorDetailFlowVO honorDetailFlowVO = honorDetailFlowVOList.get(0);
            if ("1".equals(honorTypeVO.getIsQuota().toString()) && "dept_manager".equals(user.getRoleName())) {
                //根据登录的荣誉类型和批次号查询名额分配情况的各个等级名额信息
                HonorDetailVO honorDetailVO = new HonorDetailVO();
                honorDetailVO.setHonorTypeId(honorDetailFlowVOList.get(0).getHonorTypeId());
                honorDetailVO.setBatchId(honorDetailFlowVOList.get(0).getBatchId());
                HonorQuotaSchemeVO honorQuotaSchemeVO = getApplyCondition(honorDetailVO);
                if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
                    //校级
                    if (null == honorQuotaSchemeVO.getHonorRankQuotaDetail() || honorQuotaSchemeVO.getHonorRankQuotaDetail().size() <= 0) {
                        return R.fail("尚未对荣誉批次进行名额分配操作");
                    }

                    Boolean status = true;
                    StringBuilder msg = new StringBuilder("上报失败，您上报的人数与名额限制不匹配：");
                    List<HonorRankQuotaVO> honorRankQuotaDetails = honorQuotaSchemeVO.getHonorRankQuotaDetail();
                    Map<Long, Integer> rankSurplusCountMap = new HashMap<>();
                    if (CollectionUtil.isNotEmpty(honorRankQuotaDetails)) {
                        honorRankQuotaDetails.forEach(honorRankQuotaVO -> {
                            Integer surplusCount = honorRankQuotaVO.getActualQuota() - honorRankQuotaVO.getApplyCount();
                            rankSurplusCountMap.put(honorRankQuotaVO.getRankId(), surplusCount);
                        });
                    }

                    List<HonorRankQuotaVO> honorRankQuotaVOS = baseMapper.getApplyDetailCountByGrade(new HonorDetailVO() {{
                        setDetailIds(honorDetailFlowVOList.stream()
                            .map(honorDetailFlowVO -> String.valueOf(honorDetailFlowVO.getId()))
                            .collect(Collectors.toList()));
                    }});
                    for (HonorRankQuotaVO honorRankQuotaVO : honorRankQuotaVOS) {
                        Integer applyCount = honorRankQuotaVO.getApplyCount();
                        Integer surplusCount = rankSurplusCountMap.get(honorRankQuotaVO.getRankId());
                        if (applyCount.intValue() != surplusCount.intValue()) {
                            status = false;
                            msg.append(honorRankQuotaVO.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人；");
                        }
                    }
                    if (!status) {
                        return R.fail(msg.toString());
                    }
                } else {
                    //院级
                    if (honorQuotaSchemeVO.getActualQuota() == null || honorQuotaSchemeVO.getActualQuota() <= 0) {
                        return R.fail("尚未对荣誉批次进行名额分配操作或未分配正确的名额");
                    }
                    // For example, actualQuota 4 with 1 already applied leaves 3. Selecting 3
                    // passes; selecting 2 fails with "名额剩余 3 人，本次上报 2 人".
                    int surplusCount = honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount();
                    if (honorDetailFlowVOList.size() != surplusCount) {
                        return R.fail("上报失败，您上报的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + honorDetailFlowVOList.size() + " 人");
                    }
                }
            }
        }
        return R.success("名额限制校验通过");
    }

    /**
     * Single-record version of batchApproveSubmit using completeActForm. Only "不通过" and "退回" skip
     * the next-node lookup here. Workflow failures come back as a success-typed result whose text
     * reports the failure, so callers must read the message.
     */
    @Override
    public R approveSubmit(HonorDetailFlowVO honorDetailFlowVO, String handler, String nodeApproveStatus) {
        BladeUser user = SecureUtil.getUser();

        String nextId = "";
        if (honorDetailFlowVO != null) {
            log.info("nodeApproveStatus = " + nodeApproveStatus);
            HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());
            //封装提交信息，调用api
            if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) {

            } else {
                // As in the batch path, the last "通过" transition wins when the record has no
                // nextId of its own.
                if (StringUtil.isBlank(honorDetailFlowVO.getNextId())) {
                    //获取下一环节id
                    JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(honorDetailFlowVO.getTaskId(), user);
                    if (PvmTransitionNodes == null) {
                        return R.success(honorDetailFlowVO.getStudentName() + " 的 " + honorTypeVO.getName() + " 上报失败；");
                    }
                    //审批按钮
                    JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                    if (applyAnnex != null && !applyAnnex.isEmpty()) {
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
                                nextId = applyAnnex.getJSONObject(i).getStr("id");
                            }
                            log.info("nextId = " + nextId);
                        }
                    }
                }

            }

            String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
            Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
            String sid = map.get(honorDetailFlowVO.getTaskName());
            List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
            List<String> modelList = new ArrayList<>();
            String honorTypeGradeModel = "";
            String deptManagerPassModel = "";
            for (FlowReflectVO vo : flowField) {
                modelList.add(vo.getModel());
            }
            List<FlowReflectVO> flowFieldFromTable = (List<FlowReflectVO>) (flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData());
            flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
            for (FlowReflectVO vo : flowFieldFromTable) {
                if ("honorTypeGradeStr".equals(vo.getStuworkKey())) {
                    modelList.remove(vo.getModel());
                    honorTypeGradeModel = vo.getModel();
                }
                if ("deptManagerPass".equals(vo.getStuworkKey())) {
                    deptManagerPassModel = vo.getModel();
                }
            }
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            String approveUser = user.getUserName();
            String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            JSONObject instance = new JSONObject(new JSONConfig() {
                {
                    setIgnoreNullValue(false);
                }
            });
            instance.put("ffid", honorDetailFlowVO.getFfId());
            instance.put("fid", honorDetailFlowVO.getFid());
            instance.put("taskId", honorDetailFlowVO.getTaskId());
            if (StrUtil.isNotBlank(honorDetailFlowVO.getNextId())) {
                instance.put("nextId", honorDetailFlowVO.getNextId());
            } else {
                instance.put("nextId", nextId);
            }
            //单条回退
            if ("退回".equals(nodeApproveStatus)) {
                honorDetailFlowVO.setApproveUser(user.getUserName());
                honorDetailFlowVO.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                instance = putFieldValueToInstance(instance, yyid, sid, honorDetailFlowVO, modelList);
                //单条回退的时候清空荣誉等级
                if (StrUtil.isNotBlank(honorTypeGradeModel)) {
                    instance.put(honorTypeGradeModel, "");
                }
            }
            //单条不通过
            else if ("不通过".equals(nodeApproveStatus)) {
                FlowReflectVO flowReflectVO = new FlowReflectVO();
                honorDetailFlowVO.setApproveTime(approveTime);
                honorDetailFlowVO.setApproveUser(approveUser);
                flowReflectVO.setFlowYyid(yyid);
                flowReflectVO.setStuworkKey("honorTypeGradeStr");
                //添加不通过时的相关字段属性
                instance = putFieldValueToInstance(instance, yyid, sid, honorDetailFlowVO, modelList);

                List<FlowReflectVO> povertyLevelModelList = flowReflectClient.getModel(flowReflectVO).getData();
                if (povertyLevelModelList.size() != 0) {
                    //将荣誉档次置空
                    for (FlowReflectVO reflectVO : povertyLevelModelList) {
                        instance.put(reflectVO.getModel(), "");
                    }
                }
            }
            instanceList.add(instance);
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);
            if (jsonObject != null) {
                //新增/更改状态
                try {
                    //是否删除学生的流程草稿
                    Boolean deleteProcessDraft = false;
                    HonorDetail honorDetail = getById(honorDetailFlowVO.getId());
                    honorDetail.setBatchApproveOpinion("");
                    //从表字段映射表中获取最后审核节点
                    FlowReflectVO reflectVO = new FlowReflectVO();
                    reflectVO.setFlowYyid(yyid);
                    reflectVO.setIsFinalNode("1");
                    List<FlowReflectVO> flowReflectVOList = flowReflectClient.getModel(reflectVO).getData();
                    if (flowReflectVOList.size() == 0) {
                        throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
                    }
                    String nodeName = flowReflectVOList.get(0).getNodeName();
                    honorDetail.setBatchApproveStatus("0");
                    // These status rules match batchApproveSubmit. "驳回" and "拒绝" are also handled
                    // here, though they reach the workflow without mapped fields.
                    if ("退回".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {
                        honorDetail.setApplyStatus("99"); //将表的状态置为草稿状态（退回/驳回）
                        honorDetail.setBatchApproveStatus("99");
                    } else if ("不通过".equals(nodeApproveStatus) || "拒绝".equals(nodeApproveStatus)) {
                        honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
                        honorDetail.setApplyStatus("0");
                        honorDetail.setHonorTypeGrade(null);
                        deleteProcessDraft = true;
                    } else {
                        if (StringUtil.isNotBlank(honorDetailFlowVO.getTaskName()) && honorDetailFlowVO.getTaskName().equals(nodeName)) {
                            //最后通过
                            honorDetail.setApplyStatus("1");
                            deleteProcessDraft = true;
                        } else {
                            honorDetail.setApplyStatus("2");
                        }
                        if (StrUtil.isNotBlank(deptManagerPassModel)) {
                            honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
                        }
                    }
                    updateById(honorDetail);
                    //删除流程草稿
                    if (deleteProcessDraft) {
                        // Unlike the batch path, the reply of the draft deletion is not checked.
                        CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, honorDetailFlowVO.getStudentNo(), user);
                    }
                }catch (Exception e){
                    log.info(e.getMessage());
                }
                return R.success("操作成功");
            } else {
                return R.success(honorDetailFlowVO.getStudentName() + " 的 " + honorTypeVO.getName() + " 上报失败；");
            }
        } else {
            throw new ServiceException("请选择要操作的数据");
        }
    }

    /**
     * Pages flow instances filtered by task name, flow status and a start and end time. Each row's
     * task name, operation and flowStatus are then replaced by the values the workflow reports for
     * its flow id.
     */
    @Override
    public IPage<HonorDetailFlowVO> selectHonorInstancePage(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetail) {
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
        HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());
        if (honorTypeVO == null) {
            throw new ServiceException("荣誉称号信息获取失败");
        }
        if (honorBatch == null) {
            throw new ServiceException("奖学金批次信息获取失败");
        }
        String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            JSONObject jsonObject = null;
            jsonObject = CommonBatchApproveUtils.getInstanceList(yyid, honorDetail.getTaskName(), honorDetail.getFlowStatus(), honorDetail.getFlowStartTime(), honorDetail.getFlowEndTime(), user);
            List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
            List<HonorDetailFlowVO> honorList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                honorDetail.setFlowIdList(flowIdList);
                String queryKey = honorDetail.getQueryKey();
                if (StrUtil.isNotBlank(queryKey)) {
                    honorDetail.setQueryKey("%" + queryKey + "%");
                }
                //查询出荣誉名称，申请时间、当前节点名称、审核时间。
                honorList = baseMapper.getBatchApprovePage(page, honorDetail);
                if (CollectionUtil.isNotEmpty(honorList)) {
                    Map<String, String> nodeNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "nodeName");
                    if (nodeNameMap != null && !nodeNameMap.isEmpty()) {
                        honorList.forEach(vo -> vo.setTaskName(nodeNameMap.get(vo.getFlowId())));
                    }
                    Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(jsonObject, "operation");
                    if (operationMap != null && !operationMap.isEmpty()) {
                        honorList.forEach(vo -> vo.setOperation(operationMap.get(vo.getFlowId())));
                    }
                    Map<String, String> statusMap = CommonBatchApproveUtils.getValueMap(jsonObject, "status");
                    if (statusMap != null && !statusMap.isEmpty()) {
                        honorList.forEach(vo -> vo.setFlowStatus(statusMap.get(vo.getFlowId())));
                    }
                }
            }
            return page.setRecords(honorList);
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Export counterpart of selectHonorInstancePage without paging. It fills node name and
     * operation, and it turns the workflow status code into a label through the "instance_status"
     * dictionary; an unknown code gives a null label.
     */
    @Override
    public List<HonorFlowExportTemplate> selectHonorFlowExportData(HonorDetailFlowVO honorDetail) {
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
        HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());
        if (honorTypeVO == null) {
            throw new ServiceException("荣誉称号信息获取失败");
        }
        if (honorBatch == null) {
            throw new ServiceException("奖学金批次信息获取失败");
        }
        String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            JSONObject jsonObject = null;
            List<String> flowIdList = new ArrayList<>();
            jsonObject = CommonBatchApproveUtils.getInstanceList(yyid, honorDetail.getTaskName(), honorDetail.getFlowStatus(), honorDetail.getFlowStartTime(), honorDetail.getFlowEndTime(), user);
            flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

            List<HonorFlowExportTemplate> honorList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                honorDetail.setFlowIdList(flowIdList);
                //查询出荣誉名称，申请时间、当前节点名称、审核时间。
                honorList = baseMapper.selectHonorExportList(honorDetail);
                if (CollectionUtil.isNotEmpty(honorList)) {
                    Map<String, String> nodeNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "nodeName");
                    if (nodeNameMap != null && !nodeNameMap.isEmpty()) {
                        honorList.forEach(vo -> vo.setNodeName(nodeNameMap.get(vo.getFlowId())));
                    }
                    Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(jsonObject, "operation");
                    if (operationMap != null && !operationMap.isEmpty()) {
                        honorList.forEach(vo -> vo.setOperation(operationMap.get(vo.getFlowId())));
                    }
                    Map<String, String> statusMap = CommonBatchApproveUtils.getValueMap(jsonObject, "status");
                    Map<String, String> statusDictMap = DictBizCache.getKeyValueMap("instance_status");
                    if (statusMap != null && !statusMap.isEmpty()) {
                        honorList.forEach(vo -> {
                            String status = statusMap.get(vo.getFlowId());
                            String statusName = statusDictMap.get(status);
                            vo.setStatusName(statusName);
                        });
                    }
                }
            }
            return honorList;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Delegates to the mapper, which also serves as the type lookup for the other methods in this
     * class.
     */
    @Override
    public HonorTypeVO selectHonorTypeById(Long honorTypeId) {
        return baseMapper.selectHonorTypeById(honorTypeId);
    }

    /**
     * 通过属性名获取属性
     *
     * @param vo
     * @param stuworkKey 属性名
     * @return
     */
    @Override
    public Field getFieldValue(HonorDetailFlowVO vo, String stuworkKey) {
        // The superclass is searched before the VO's own class, and the lookup goes only one level
        // up. A property declared higher in the hierarchy, or not at all, gives null.
        Field field = null;
        try {
            field = vo.getClass().getSuperclass().getDeclaredField(stuworkKey);
        } catch (NoSuchFieldException e) {
        }
        //父类中找不到该属性时，再从当前类中查找
        if (field == null) {
            try {
                field = vo.getClass().getDeclaredField(stuworkKey);
            } catch (NoSuchFieldException e) {
            }
        }
        return field;
    }

    /**
     * Fills the instance with the values of the VO properties mapped on node sid, limited to
     * models in modelList. A property that is missing or cannot be read is sent as "" and the
     * error is only logged. The same instance object is returned, changed in place.
     */
    private JSONObject putFieldValueToInstance(JSONObject instance, String yyid, String sid, HonorDetailFlowVO vo, List<String> modelList) {
        List<FlowReflectVO> flowFieldFromTable = (List<FlowReflectVO>) (flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData());
        flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
        for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
            String model = flowReflectVO.getModel();
            String stuworkKey = flowReflectVO.getStuworkKey();
            String value = "";
            try {
                Field field = getFieldValue(vo, stuworkKey);
                if (field != null) {
                    field.setAccessible(true);
                    value = (String) field.get(vo);
                    field.setAccessible(false);
                }
            } catch (Exception e) {
                log.info("获取流程字段映射关系出错");
                e.printStackTrace();
            }
            instance.put(model, value);
        }
        return instance;
    }

    /**
     * For each node the user takes part in, counts the local records of the requested batch and
     * honor type among that node's to-do flows. applyCount is stored as text. Returns null when
     * the workflow reply is null and an empty list when the user has no nodes.
     */
    @Override
    public List<HonorDetailFlowVO> getTaskNameNumListByUser(HonorDetailFlowVO honorDetailFlowVO) {
        HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());
        JSONObject taskNameList;
        JSONArray applyAnnex;
        if (honorTypeVO != null) {
            String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
            if (StringUtil.isNotBlank(yyid)) {
                BladeUser user = SecureUtil.getUser();
                List<HonorDetailFlowVO> taskNameAndAccountList = new ArrayList<>();
                taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);
                if (taskNameList != null) {
                    applyAnnex = taskNameList.getJSONArray("data");
                    if (applyAnnex != null && !applyAnnex.isEmpty()) {
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");
                            HonorDetailFlowVO vo = new HonorDetailFlowVO();
                            vo.setTaskName(taskName);
                            JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);
                            List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
                            //flowIdList可能为空，需要判空
                            if (CollectionUtil.isNotEmpty(flowIdList)) {
                                List<HonorDetail> honorDetailList = new ArrayList<>();
                                //按每1000个流程id分批查询
                                for (int k = 0; k <= flowIdList.size() / 1000; k++) {
                                    List<HonorDetail> tempList = new ArrayList<>();
                                    List<String> tempFlowIdList = new ArrayList<>();
                                    if (k == flowIdList.size() / 1000) {
                                        tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
                                    } else {
                                        tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
                                    }
                                    tempList = this.list(Wrappers.<HonorDetail>lambdaQuery()
                                        .eq(HonorDetail::getBatchId, honorDetailFlowVO.getBatchId())
                                        .eq(HonorDetail::getHonorTypeId, honorDetailFlowVO.getHonorTypeId())
                                        .in(HonorDetail::getFlowId, tempFlowIdList));
                                    honorDetailList.addAll(tempList);
                                }

                                if (CollectionUtil.isNotEmpty(honorDetailList)) {
                                    // Only rows that match both the batch and the honor type are
                                    // counted, so to-do flows of other batches or types do not add
                                    // to the number.
                                    vo.setApplyCount(String.valueOf(honorDetailList.size()));
                                } else {
                                    vo.setApplyCount("0");
                                }

                            } else {
                                vo.setApplyCount("0");
                            }
                            taskNameAndAccountList.add(vo);
                        }
                    }
                    return taskNameAndAccountList;
                } else {
                    return null;
                }
            } else {
                throw new ServiceException("yyid获取失败");
            }
        } else {
            throw new ServiceException("荣誉项目信息获取失败");
        }
    }

}
