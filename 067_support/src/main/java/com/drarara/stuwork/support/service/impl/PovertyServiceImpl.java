/*
 * Manages student poverty applications: paged and filtered queries, Excel import with a template
 * help sheet, saving with a one-application-per-student-per-school-year rule, and batch approval
 * driven by an external workflow service reached through BatchApproveUtils and
 * CommonBatchApproveUtils. Rows are tied to workflow instances by matching a row's flow id to the
 * workflow's processInstanceId, and getYyid supplies the workflow application id that most batch
 * methods start from. A batch call usually fetches to-do or completed tasks, turns them into flow
 * ids with getFlowIdList, loads matching rows through the mapper's getBatchApprovePage, and
 * attaches taskId, fid or taskName with getValueMap. Submissions then build an instance list per
 * row, copy mapped field values in by reflection using mappings from IFlowReflectClient, send it
 * to the workflow, and finally write approval status codes back with updateBatchById.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.mapper.PovertyMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyItemVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;
import com.drarara.stuwork.support.wrapper.FlowInstanceVO;
import com.drarara.stuwork.support.wrapper.PovertyBatchWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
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
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

/**
 * Poverty  服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class PovertyServiceImpl extends BasicServiceImpl<PovertyMapper, Poverty> implements IPovertyService {


    /**
     * Remote clients and services are injected through the constructor that Lombok's
     * AllArgsConstructor generates; the class keeps no other instance state, so each call depends
     * only on its arguments, the current user and the remote responses.
     */
    private IDictClient dictClient;
    private IStudentClient studentClient;
    private ISchoolCalendarClient schoolCalendarClient;
    private IStudentEconomicsClient studentEconomicsClient;
    private ISupportBatchService supportBatchService;
    private IFlowReflectClient flowReflectClient;

    /**
     * Mutates the query object passed in: a non-blank queryKey is wrapped as "%key%" for a LIKE
     * match, and a deptId is widened to that department plus its children. For example deptId 10
     * with cached children 11 and 12 gives deptIds [11, 12, 10]. After the page is read, all flow
     * ids on the page go to the workflow in one comma-joined call, and records whose flow id comes
     * back get taskId, fid and ffid; records without a match keep those fields empty.
     */
    @Override
    public IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty) {
        // The current user is read up front because the workflow lookup below needs it.
        BladeUser bladeUser = SecureUtil.getUser();
        if (StrUtil.isNotBlank(poverty.getQueryKey())) {
            poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
        }
        if (Func.notNull(poverty.getDeptId())) {
            // Starting from a fresh list means the department itself can still be added when it
            // has no children.
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(poverty.getDeptId());
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
            }
            // The selected department is always included, so a leaf department filters on just its
            // own id.
            deptIds.add(poverty.getDeptId());
            poverty.setDeptIds(deptIds);
        }
        List<PovertyVO> pageRecords = baseMapper.selectPovertyPage(page, poverty);
        if (pageRecords != null && pageRecords.size() > 0) {
            // Flow ids are joined with commas, e.g. ids "a" and "b" become "a,b", so the whole
            // page costs a single workflow request.
            Map<String, FlowInstanceVO> voMap = getFlowInstanceVOMap(StrUtil.join(",", pageRecords.stream().map(Poverty::getFlowId).collect(Collectors.toList())), bladeUser);
            if (voMap != null && voMap.size() > 0) {
                pageRecords.stream().forEach(record -> {
                    if (voMap.containsKey(record.getFlowId())) {
                        record.setTaskId(voMap.get(record.getFlowId()).taskId);
                        record.setFid(voMap.get(record.getFlowId()).fid);
                        record.setFfid(voMap.get(record.getFlowId()).ffid);
                    }
                });
            }
        }
        return page.setRecords(pageRecords);
    }

    /**
     * Turns the workflow's batch task response into a map keyed by processInstanceId. A null
     * response or a missing or empty "data" array yields an empty map, never null, so callers can
     * test size alone. If two entries share a processInstanceId, the later one replaces the
     * earlier.
     */
    private Map<String, FlowInstanceVO> getFlowInstanceVOMap(String processInstanceIds, BladeUser user) {
        Map<String, FlowInstanceVO> idsMap = new HashMap<>();
        JSONObject jsonObject = BatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
        if (jsonObject == null) {
            return idsMap;
        }
        JSONArray dataArray = jsonObject.getJSONArray("data");
        if (dataArray == null || dataArray.size() <= 0) {
            return idsMap;
        }
        for (int idx = 0; idx < dataArray.size(); idx++) {
            String processInstanceId = dataArray.getJSONObject(idx).getStr("processInstanceId");
            String taskId = dataArray.getJSONObject(idx).getStr("taskId");
            String fid = dataArray.getJSONObject(idx).getStr("fid");
            String ffid = dataArray.getJSONObject(idx).getStr("ffid");
            FlowInstanceVO vo = new FlowInstanceVO();
            vo.taskId = taskId;
            vo.processInstanceId = processInstanceId;
            vo.fid = fid;
            vo.ffid = ffid;
            idsMap.put(processInstanceId, vo);
        }
        return idsMap;
    }

    /**
     * Looks up a level by student number and school year; the student id stays null so the shared
     * mapper query filters on the number. Returns whatever the mapper returns, which may be null
     * when nothing matches.
     */
    @Override
    public PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear) {
        PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
        povertyLevelVO.setStudentNo(studentNo);
        povertyLevelVO.setSchoolYear(schoolYear);
        PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
        return result;
    }

    /**
     * Same mapper query as the lookup by number, keyed by student id instead; the student number
     * is left null.
     */
    @Override
    public PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear) {
        PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
        povertyLevelVO.setStudentId(studentId);
        povertyLevelVO.setSchoolYear(schoolYear);
        PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
        return result;
    }

    /**
     * Expects rows that have already passed validation, plus value-to-key maps for school year and
     * term built by the caller. Each display value is turned into its stored key, so a value
     * missing from a map is saved as null. Students are fetched one at a time, and any failed
     * lookup throws before saveBatch runs, so either all rows are inserted or none are. Imported
     * rows get approval status "12", unlike the "11" default used by saveOrUpdate.
     */
    @Override
    public boolean importExcel(List<PovertyTemplate> successList, BladeUser user, Map<String, String> schoolYearsVKMap, Map<String, String> schoolTermVKMap) {
        // Fetched once as a value-to-key map so every row's level name can be converted to its
        // stored key.
        R<Map<String, String>> povertyLevelVKMapR = dictClient.getValueKeyMap("poverty_level");
        if (!povertyLevelVKMapR.isSuccess()) {
            throw new ServiceException("获取贫困等级字典失败");
        }
        Map<String, String> povertyLevelVKMap = povertyLevelVKMapR.getData();
        List<Poverty> povertyList = new ArrayList<>(successList.size());
        for (PovertyTemplate temp : successList) {
            R<StudentDTO> studentDTOR = studentClient.getStudentByNo(temp.getStudentNo());
            if (!studentDTOR.isSuccess()) {
                throw new ServiceException("获取学生信息失败");
            }
            StudentDTO studentDTO = studentDTOR.getData();
            Poverty poverty = new Poverty();
            poverty.setStudentId(studentDTO.getId());
            // Converts the level text from the sheet into its dictionary key, e.g. a value listed
            // in the dictionary maps to its key and any other text maps to null.
            poverty.setPovertyLevel(povertyLevelVKMap.get(temp.getPovertyLevel()));
            poverty.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));
            poverty.setSchoolTerm(schoolTermVKMap.get(temp.getSchoolTerm()));
            poverty.setApplyReason(temp.getApplyReason());
            poverty.setApprovalStatus("12");
            poverty.setCreateUser(user.getUserId());
            poverty.setCreateTime(new Date());
            poverty.setTenantId(user.getTenantId());
            poverty.setIsDeleted(0);
            povertyList.add(poverty);
        }
        // All rows go in one batch insert at the end, after every student lookup has succeeded.
        return this.saveBatch(povertyList);

    }

    /**
     * Builds template rows that list the allowed values for level, school year and term, one value
     * per row in each column. The row count equals the longest of the three lists; shorter columns
     * stay empty below their last value.
     */
    @Override
    public List<PovertyTemplate> getExcelImportHelp() {
        BladeUser currentUser = SecureUtil.getUser();
        List<String> school_termList = DictCache.getValueList("school_term");
        R<List<String>> povertyLevelR = dictClient.getValueList("poverty_level");
        if (!povertyLevelR.isSuccess()) {
            throw new ServiceException("获取认定等级列表失败");
        }
        List<String> povertyLevelList = povertyLevelR.getData();
        R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
        if (!schoolYearMapR.isSuccess() || CollUtil.isEmpty(schoolYearMapR.getData())) {
            throw new ServiceException("获取学年列表失败");
        }

        Map<String, String> schoolYearMap = schoolYearMapR.getData();
        // School year display values come from the map's values, in whatever order the returned
        // map iterates.
        List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());

        // Sorting is used only to find the largest size. For sizes 3, 5 and 2 max is 5: rows 0 to
        // 1 fill all three columns, row 2 has level and year, and rows 3 to 4 have only a school
        // year.
        int[] lengthArray = {povertyLevelList.size(), schoolYearVList.size(), school_termList.size()};
        Arrays.sort(lengthArray);
        int max = lengthArray[lengthArray.length - 1];
        List<PovertyTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            PovertyTemplate temp = new PovertyTemplate();
            //添加认定等级
            if (i < povertyLevelList.size()) {
                temp.setPovertyLevel(povertyLevelList.get(i));
            }

            if (i < schoolYearVList.size()) {
                String schoolYear = schoolYearVList.get(i);
                temp.setSchoolYear(schoolYear);
            }
            if (i < school_termList.size()) {
                temp.setSchoolTerm(school_termList.get(i));
            }
            list.add(temp);
        }
        return list;
    }

    @Override
    public List<DictItemVO> countByGrade(PovertyVO poverty) {
        return baseMapper.countByGrade(poverty);
    }

    @Override
    public List<DictItemVO> countByLevel(PovertyVO poverty) {
        return baseMapper.countByLevel(poverty);
    }

    @Override
    public List<PovertyVO> selectPovertyList(PovertyVO poverty) {
        return baseMapper.selectPovertyList(poverty);
    }

    /**
     * Saves the economics record through the remote client first; if that returns false nothing
     * else runs and false is returned. Otherwise the poverty cache is cleared and the row is
     * inserted or updated, with a check that rejects a second application for the same student and
     * school year.
     */
    @Override
    public boolean saveOrUpdate(PovertyVO poverty) {
        boolean isSuccess = true;
        if (poverty.getStudentEconomics() != null) {
            isSuccess = this.studentEconomicsClient.saveOrUpdate(poverty.getStudentEconomics());
        }
        if (isSuccess) {
            // The whole "stuwork:support:poverty" cache is cleared before the write, so readers
            // fetch fresh data afterwards even if the duplicate check below throws.
            CacheUtil.clear("stuwork:support:poverty");
            // An empty id means a new row; any other id means an update of that row.
            if (Func.isEmpty(poverty.getId())) {
                // Counts existing rows for the same school year and student; any match blocks the
                // insert with an ApiException.
                int count = this.count(Wrappers.<Poverty>lambdaQuery()
                        .eq(Poverty::getSchoolYear, poverty.getSchoolYear())
                        .eq(Poverty::getStudentId, poverty.getStudentId())
                );
                if (count > 0) {
                    throw new ApiException("该学生在此学年已经申请过贫困生");
                }
                // New rows with no status given default to "11"; a status already set by the
                // caller is kept.
                if (StringUtils.isBlank(poverty.getApprovalStatus())) {
                    poverty.setApprovalStatus("11");
                }
                isSuccess = this.save(poverty);
            } else {
                // Same uniqueness rule as the insert, but the row being edited is excluded so it
                // doesn't count against itself.
                int count = this.count(Wrappers.<Poverty>lambdaQuery()
                        .eq(Poverty::getSchoolYear, poverty.getSchoolYear())
                        .eq(Poverty::getStudentId, poverty.getStudentId())
                        .ne(Poverty::getId, poverty.getId())
                );
                if (count > 0) {
                    throw new ApiException("该学生在此学年已经申请过贫困生");
                }
                isSuccess = this.updateById(poverty);
            }
        }

        return isSuccess;
    }

    //以下为批量审核
    @Override
    public List<PovertyBatchVO> getBatchApproveNumber(PovertyVO povertyVO) {
        BladeUser currentUser = SecureUtil.getUser();
        List<String> flowIdList = new ArrayList<>();
        String taskName = povertyVO.getTaskName();
        JSONObject toDoTask = BatchApproveUtils.getToDoTaskByYYID(getYyid(), taskName, currentUser);
        flowIdList = getFlowIdList(toDoTask);
        List<PovertyVO> povertyVOList = new ArrayList<>();
        if (flowIdList != null && !flowIdList.isEmpty()) {
            povertyVO.setFlowIdList(flowIdList);
            if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
            }
            // A null page makes the mapper return all matching rows rather than one page, which
            // the per-batch counts need.
            povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
        }
        List<PovertyBatchVO> povertyBatchVOList = new ArrayList<>();
        // Only batches of category "batch_category_poverty" are listed, newest first by create
        // time.
        List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
                .eq(SupportBatch::getBatchCategory, "batch_category_poverty")
                .orderByDesc(BasicEntity::getCreateTime)
        );
        if (supportBatchList != null && !supportBatchList.isEmpty()) {
            for (SupportBatch supportBatch : supportBatchList) {
                int batchCount = 0;
                //创建一个实体对象
                PovertyItemVO povertyItemVO = new PovertyItemVO();
                povertyItemVO.setBatchId(supportBatch.getId());
                povertyItemVO.setFlowType("1");
                // Counts rows whose batchId equals the batch id, comparing both as Long values;
                // e.g. three matching rows give 3.
                batchCount = (int) povertyVOList.stream().filter(detailVO -> supportBatch.getId().equals(detailVO.getBatchId().longValue())).count();
                povertyItemVO.setApproveCount(batchCount);
                povertyItemVO.setBatchApprove(true);
                // A "tutor" or "dept_manager" role has batch approval switched off only when the
                // matching flag on the item is the string "0".
                if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(povertyItemVO.getTutorBatchApprove()) && povertyItemVO.getTutorBatchApprove().equals("0")) {
                    povertyItemVO.setBatchApprove(false);
                } else if ("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(povertyItemVO.getManagerBatchApprove()) && povertyItemVO.getManagerBatchApprove().equals("0")) {
                    povertyItemVO.setBatchApprove(false);
                }
                // The returned list holds one element per batch, in the same newest-first order as
                // the query.
                PovertyBatchVO povertyBatchVO = PovertyBatchWrapper.build().entityVO(supportBatch);
                if (povertyBatchVO != null) {
                    povertyBatchVO.setApproveCount(batchCount);
                }
                povertyBatchVOList.add(povertyBatchVO);
            }
        }
        return povertyBatchVOList;
    }

    /**
     * 获取待批审阶段
     *
     * @param povertyVO
     * @return
     */
    @Override
    public JSONArray getTaskNameList(PovertyVO povertyVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            //从智慧工作流获取待办任务列表
            JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
            if (taskNameList != null) {
                JSONArray dataArray = taskNameList.getJSONArray("data");
                return dataArray;
            }
        } else {
            throw new ServiceException("yyid获取失败");
        }
        return null;
    }

    /**
     * 获取待批审阶段
     *
     * @param povertyVO
     * @return
     */
    @Override
    public JSONArray getTaskNameListByUser(PovertyVO povertyVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            //从智慧工作流获取待办任务列表
            JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);
            if (taskNameList != null) {
                JSONArray dataArray = taskNameList.getJSONArray("data");
                return dataArray;
            }
        } else {
            throw new ServiceException("yyid获取失败");
        }
        return null;
    }


    /**
     * 选择审批状态（我已审核，待我审核,全部），id获取申请人列表
     *
     * @param page
     * @param povertyVO
     * @return
     */
    @Override
    public IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO povertyVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject jsonObject = null;
            List<String> flowIdList = new ArrayList<>();
            List<String> taskNameList = new ArrayList<>();
            Map<String, String> levelMap = new HashMap<>();
            String detailTaskName = povertyVO.getTaskName();//小审批节点名称
            if ("noApprove".equals(povertyVO.getTabType())) {
                jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);//待审核列表
                flowIdList = getFlowIdList(jsonObject);
            } else if ("approve".equals(povertyVO.getTabType())) {
                jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);//我已审核列表
                // For completed tasks A, B and C with B still to do (e.g. a flow sent back to this
                // user), the list becomes A and C, so each flow shows on only one tab.
                flowIdList = getFlowIdList(jsonObject);
                JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
                List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
                flowIdList.removeAll(noApproveProcessIdList);
            }
            List<PovertyVO> povertyVOList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                    povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
                }
                // On the "approve" tab, choosing one of the two end-of-flow labels turns into a
                // status filter: "流程结束-不通过" filters on "0" and "流程结束-通过" on "1".
                if (StringUtil.isNotBlank(detailTaskName) && "approve".equals(povertyVO.getTabType())) {
                    if ("流程结束-不通过".equals(detailTaskName)) {
                        povertyVO.setApprovalStatus("0");
                    } else if ("流程结束-通过".equals(detailTaskName)) {
                        povertyVO.setApprovalStatus("1");
                    }
                }
                povertyVO.setFlowIdList(flowIdList);
                povertyVOList = baseMapper.getBatchApprovePage(page, povertyVO);
                if (povertyVOList != null && !povertyVOList.isEmpty()) {
                    //能审批的节点名称列表
                    JSONObject nodeJson = CommonBatchApproveUtils.checkNodeByUid(yyid, currentUser);
                    Map<String, String> taskNameIdMap = new HashMap<>();
                    JSONArray dataArray = nodeJson.getJSONArray("data");
                    for (int i = 0; i < dataArray.size(); i++) {
                        String nodeName = dataArray.getJSONObject(i).getStr("nodeName");
                        String sid = dataArray.getJSONObject(i).getStr("nodeId");
                        taskNameList.add(nodeName);
                        taskNameIdMap.put(nodeName, sid);
                    }
                    // The enrichment maps come from the same response that supplied the flow ids,
                    // either the to-do or the completed list, keyed by processInstanceId.
                    Map<String, String> fidMap = getValueMap(jsonObject, "fid");
                    if (fidMap != null && !fidMap.isEmpty()) {
                        povertyVOList.forEach(vo -> {
                            vo.setFid(fidMap.get(vo.getFlowId()));
                        });
                    }
                    Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
                    if (taskIdMap != null && !taskIdMap.isEmpty()) {
                        povertyVOList.forEach(vo -> {
                            vo.setTaskId(taskIdMap.get(vo.getFlowId()));
                        });
                    }
                    Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
                    if (taskNameMap != null && !taskNameMap.isEmpty()) {
                        povertyVOList.forEach(vo -> {
                            String taskName = taskNameMap.get(vo.getFlowId());
                            vo.setTaskName(taskName);
                            // sid is the node id whose name equals the row's task name; rows at a
                            // node the user can't approve get a null sid.
                            vo.setSid(taskNameIdMap.get(taskName));
                        });
                    }
                    // Finished flows show a fixed end label: status "0" becomes "流程结束-不通过" and "1"
                    // becomes "流程结束-通过", replacing the task name set above.
                    if ("approve".equals(povertyVO.getTabType())) {
                        povertyVOList.forEach(vo -> {
                            if ("0".equals(vo.getApprovalStatus())) {
                                vo.setTaskName("流程结束-不通过");
                            } else if ("1".equals(vo.getApprovalStatus())) {
                                vo.setTaskName("流程结束-通过");
                            }
                        });
                    }
                    Map<String, String> povertyLevelMap = DictCache.getKeyValueMap("poverty_level");
                    // One FlowReflectVO is reused for every node; each iteration overwrites both
                    // fields before the lookup.
                    FlowReflectVO reflectVO = new FlowReflectVO();
                    for (String taskName : taskNameList) {
                        reflectVO.setNodeName(taskName);
                        reflectVO.setStuworkKey("povertyLevel");
                        // For each node, the first mapping found for stuwork key "povertyLevel"
                        // gives the form field that holds the level at that node; nodes without a
                        // mapping get no entry in levelMap.
                        List<FlowReflectVO> levelModelList = flowReflectClient.getModel(reflectVO).getData();
                        if (levelModelList.size() != 0) {
                            String taskNameModel = levelModelList.get(0).getModel();
                            levelMap.put(taskName, taskNameModel);
                        }
                    }
                    for (PovertyVO tempVO : povertyVOList) {
                        // Only rows in status "99" (returned) take their level from the live
                        // workflow instance, read through the form field mapped for the row's
                        // current task name.
                        if (tempVO.getApprovalStatus() != null && tempVO.getApprovalStatus().equals("99")) {
                            String ffid = tempVO.getFfid();
                            JSONObject instanceResp = BatchApproveUtils.getInstanceJsonByFfid(ffid, currentUser);
                            if (instanceResp != null && !instanceResp.isEmpty()) {
                                JSONObject jsonObj = instanceResp.getJSONObject("data");
                                if (jsonObj != null && !jsonObj.isEmpty()) {
                                    if (tempVO.getTaskName() != null && levelMap != null) {
                                        String povertyLevel = jsonObj.getStr(levelMap.get(tempVO.getTaskName()));
                                        // The level key is turned into its display name from the
                                        // cached dictionary; an unknown key gives a null name.
                                        String povertyLevelName = povertyLevelMap.get(povertyLevel);
                                        tempVO.setPovertyLevel(povertyLevel);
                                        tempVO.setPovertyLevelName(povertyLevelName);
                                    }
                                }
                            }
                        }
                    }
                    for (PovertyVO tempVO : povertyVOList) {
                        String voTaskId = tempVO.getTaskId();
                        //获取下一节点第一个审批节点的ID
                        JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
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
            return page.setRecords(povertyVOList);
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * ajax 请求中获取需要进行审批时,所需要的条件
     *
     * @param poverty
     * @return
     */
    @Override
    public AllowanceQuotaSchemeVO getApplyCondition(PovertyVO poverty) {
        return new AllowanceQuotaSchemeVO();
    }


    /**
     * 获取审批按钮
     *
     * @param povertyVO
     * @return
     */
    @Override
    public JSONArray getFlowButton(PovertyVO povertyVO) {
        BladeUser user = SecureUtil.getUser();
        JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(povertyVO.getTaskId(), user);
        if (pvmTransitionNodes != null) {
            JSONArray dataArray = pvmTransitionNodes.getJSONArray("data");
            return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(dataArray);
        }
        return null;
    }

    /**
     * 审批时选择下一节点审批人
     *
     * @param povertyVO
     * @return
     */
    @Override
    public R getNextApprovePeople(PovertyVO povertyVO, Query query) {
        BladeUser user = SecureUtil.getUser();
        JSONObject json = new JSONObject();
        json.put("taskId", povertyVO.getTaskId());
        json.put("nextId", povertyVO.getNextId());
        // isStart false marks this request as coming from an already running flow rather than a
        // new application.
        json.put("isStart", false);
        JSONObject instance = new JSONObject();
        if ("tutor".equals(user.getRoleName())) {
            instance.put("fdyshjg", povertyVO.getApprovalResult());
        } else if ("dept_manager".equals(user.getRoleName())) {
            instance.put("yxshjg", povertyVO.getApprovalResult());
        } else {
            instance.put("glyshsj", povertyVO.getApprovalResult());
        }
        json.put("instance", instance);
        JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
        if (jsonObject != null) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && !dataArray.isEmpty()) {
                JSONObject nextApproval = dataArray.getJSONObject(0);
                if ("yes".equals(nextApproval.getStr("approval"))) {
                    String groupId = nextApproval.getStr("groupId");
                    if (StringUtil.isNotBlank(groupId)) {
                        JSONObject userListInfo = BatchApproveUtils.getUserListInfo(query, groupId, povertyVO.getKeyWord(), user);
                        return R.data(userListInfo.getJSONObject("data"));
                    }
                }
            }
        }
        return R.data(null);
    }

    /**
     * 详情页审批接口
     *
     * @param povertyVO
     * @return
     */
    @Override
    public PovertyVO batchApproveDetail(PovertyVO povertyVO) {
        BladeUser currentUser = SecureUtil.getUser();
        JSONObject json = BatchApproveUtils.getInstanceJsonByFfid(povertyVO.getFfid(), currentUser);
        if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
            povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
        }
        List<PovertyVO> batchApproveList = baseMapper.getBatchApprovePage(null, povertyVO);
        PovertyVO povertyDetailVO = null;
        if (batchApproveList != null && !batchApproveList.isEmpty()) {
            povertyDetailVO = batchApproveList.get(0);
            if (json != null) {
                JSONObject jsonObject = json.getJSONObject("data");
                povertyDetailVO.setPovertyLevel(jsonObject.getStr("povertyLevel"));
            }
        }
        return povertyDetailVO;
    }

    /**
     * 详情页审批接口
     *
     * @param poverty
     * @return
     */
    @Override
    public boolean batchApproveSave(PovertyVO poverty) {
        BladeUser user = SecureUtil.getUser();
        List<Long> idList = Func.toLongList(poverty.getIds());
        List<Poverty> povertyList = new ArrayList<>();
        List<PovertyVO> povertyListVO = new ArrayList<>();
        String yyid = getYyid();
        String taskName = poverty.getTaskName();

        if (idList != null && !idList.isEmpty()) {
            povertyList = list(Wrappers.<Poverty>lambdaQuery()
                    .in(Poverty::getId, idList)
            );
            // Entities are copied to VOs so the workflow-only fields like taskName and approve
            // time can be set without touching the entity list used for the emptiness check later.
            povertyListVO = BeanUtil.copyProperties(povertyList, PovertyVO.class);
        } else {
            if (StrUtil.isNotBlank(poverty.getQueryKey())) {
                poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
            }
            List<PovertyVO> batchApproveList = baseMapper.getBatchApprovePage(null, poverty);
            if (batchApproveList != null && !batchApproveList.isEmpty()) {
                for (PovertyVO vo : batchApproveList) {
                    povertyList.add(BeanUtil.copy(vo, Poverty.class));
                }
                povertyListVO = BeanUtil.copyProperties(povertyList, PovertyVO.class);
            }
        }
        if (StrUtil.isEmpty(taskName) || StrUtil.isBlank(taskName)) {
            // An empty task name fetches every to-do task, so rows can be matched to their current
            // step.
            JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, "", user);
            Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
            Set<String> taskNameSet = new HashSet<>();
            if (taskNameMap != null && !taskNameMap.isEmpty()) {
                povertyListVO.forEach(vo -> {
                    // A row missing from the to-do map gets a null task name, and null counts as
                    // its own distinct value in the set.
                    vo.setTaskName(taskNameMap.get(vo.getFlowId()));
                    if (!taskNameSet.contains(vo.getTaskName())) {
                        taskNameSet.add(vo.getTaskName());
                    }
                    // For rows at "A" and "B" the set reaches size 2 on the second row and the
                    // whole save throws, before any workflow call.
                    if (taskNameSet.size() > 1) {
                        throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核");
                    }
                });
                if (!taskNameSet.isEmpty()) {
                    List<String> taskNameList = new ArrayList<>(taskNameSet);
                    // With exactly one distinct name in the set, that name becomes the task name
                    // used for the node lookup.
                    taskName = taskNameList.get(0);
                }
            }
        }
        //从智慧工作流获取待办任务列表
        Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
        // The task name selects the node id sid; a name missing from the map gives a null sid.
        String sid = map.get(taskName);
        //从智慧工作流获取流程字段映射关系
        List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
        List<String> modelList = new ArrayList<>();
        for (FlowReflectVO vo : flowField) {
            modelList.add(vo.getModel());
        }
        String batchApproveOpinion = poverty.getBatchApproveOpinion();
        String povertyLevel = poverty.getPovertyLevel();
        JSONObject json = new JSONObject();
        JSONArray instanceList = new JSONArray();
        povertyListVO.forEach(vo -> {
            JSONObject instance = new JSONObject();
            if (StrUtil.isNotBlank(povertyLevel)) {
                vo.setPovertyLevel(povertyLevel);
            }
            // A blank opinion defaults to "同意" on every row; a given one is copied to all rows
            // unchanged.
            if (StrUtil.isBlank(batchApproveOpinion)) {
                vo.setBatchApproveOpinion("同意");
            } else {
                vo.setBatchApproveOpinion(batchApproveOpinion);
            }
            vo.setApproveUser(user.getNickName());
            vo.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            instance.put("ffid", vo.getFfid());
            instance.put("fid", vo.getFid());
            // The same fixed taskId string is sent for every row here, instead of the row's own
            // task id.
            instance.put("taskId", "8bbedfe8c2d396ad8f7602f7eb92a810");//icodeTaskId
            // The field mapping is fetched again for each row, so a batch of n rows makes n
            // identical remote calls.
            List<FlowReflectVO> flowFieldFromTable = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData();
            flowFieldFromTable = flowFieldFromTable.stream().filter(field -> {
                return modelList.contains(field.getModel());
            }).collect(Collectors.toList());
            for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
                String model = flowReflectVO.getModel();
                String stuworkKey = flowReflectVO.getStuworkKey();
                String value = "";
                try {
                    // The row's field named by the stuwork key is read as a String. A missing
                    // field leaves "", and a non-String field throws a ClassCastException that is
                    // caught and logged, so the model is sent as "" too.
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
            vo.setUpdateUser(user.getUserId());
            vo.setUpdateTime(DateUtil.now());
            // The row's batch approval status takes the caller's batchSubmitStatus, which is saved
            // with the other changes below.
            vo.setBatchApproveStatus(poverty.getBatchSubmitStatus());
            instanceList.add(instance);
        });
        json.put("instanceList", instanceList);
        JSONObject jsonObject = BatchApproveUtils.completeFormBatch(json, user);
        // Rows are written back only after the workflow call returns non-null; a null reply throws
        // and leaves the database untouched.
        if (jsonObject != null) {
            if (povertyList != null && !povertyList.isEmpty()) {
                List<Poverty> poverties = BeanUtil.copyProperties(povertyListVO, Poverty.class);
                return updateBatchById(poverties);
            } else {
                throw new ServiceException("困难生审批信息获取失败");
            }
        } else {
            throw new ServiceException("困难生审批信息暂存失败");
        }
    }

    /**
     * Looks up a declared field by name in the VO's direct superclass first and then in the VO's
     * own class, returning null when neither declares it. Only those two class levels are
     * searched, so a field declared higher up is not found. Missing-field exceptions are
     * swallowed.
     */
    @Override
    public Field getFieldValue(PovertyVO vo, String stuworkKey) {
        Field field = null;
        try {
            field = vo.getClass().getSuperclass().getDeclaredField(stuworkKey);
        } catch (NoSuchFieldException e) {

        }
        if (field == null) {
            try {
                field = vo.getClass().getDeclaredField(stuworkKey);
            } catch (NoSuchFieldException e) {

            }
        }
        return field;
    }

    /**
     * 批量审核提交
     *
     * @param povertyListVO
     * @return
     */
    @Override
    public boolean batchApproveSubmit(PovertyListVO povertyListVO, String handler, String nodeApproveStatus) {
        BladeUser user = SecureUtil.getUser();
        System.out.println("povertyListVO.getPovertyVOList() :" + povertyListVO.getPovertyVOList() + "povertyListVO :" + povertyListVO);
        System.out.println("user.getRoleName() = " + user.getRoleName());
        String yyid = "";
        String nextId = "";
        List<PovertyVO> selectList = povertyListVO.getPovertyVOList();
        if (selectList != null && !selectList.isEmpty()) {
            // The default next node is taken from the first row's transitions, and because the
            // loop has no break the last transition whose line is "通过" wins.
            JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(selectList.get(0).getTaskId(), user);
            if (pvmTransitionNodes != null) {
                JSONArray dataArray = pvmTransitionNodes.getJSONArray("data");
                if (dataArray != null && !dataArray.isEmpty()) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        if ("通过".equals(dataArray.getJSONObject(i).getStr("line"))) {
                            nextId = dataArray.getJSONObject(i).getStr("id");
                        }
                    }
                }
            }
            yyid = getYyid();
            //从智慧工作流获取待办任务列表
            Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
            // The node id for the first row's task name picks which field mappings apply to the
            // whole batch.
            String sid = map.get(selectList.get(0).getTaskName());
            //从智慧工作流获取流程字段映射关系
            List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
            List<String> modelList = new ArrayList<>();
            String povertyLevelModel = "";
            for (FlowReflectVO vo : flowField) {
                modelList.add(vo.getModel());
            }
            List<FlowReflectVO> flowFieldFromTable = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData();
            flowFieldFromTable = flowFieldFromTable.stream().filter(field -> {
                return modelList.contains(field.getModel());
            }).collect(Collectors.toList());
            // The model mapped to "povertyLevel" is removed from the copy list and remembered, so
            // the level is blanked explicitly rather than copied from the row on a return.
            for (FlowReflectVO vo : flowFieldFromTable) {
                if ("povertyLevel".equals(vo.getStuworkKey())) {
                    modelList.remove(vo.getModel());
                    povertyLevelModel = vo.getModel();
                }
            }
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            for (PovertyVO vo : selectList) {
                JSONObject instance = new JSONObject();
                String ffid = vo.getFfid();
                String fid = vo.getFid();
                String taskId = vo.getTaskId();
                String approveUser = user.getNickName();
                String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                String approveOpinion = vo.getBatchApproveOpinion();
                instance.put("ffid", ffid);
                instance.put("fid", fid);
                instance.put("taskId", taskId);
                // A row's own nextId takes precedence; otherwise the default found from the first
                // row is used.
                if (StrUtil.isNotBlank(vo.getNextId())) {
                    instance.put("nextId", vo.getNextId());
                } else {
                    instance.put("nextId", nextId);
                }
                instance.put("comment", approveOpinion);
                // On a return, the approve time and user are set on the row first so those mapped
                // fields carry the current values, then every mapped field is copied and the level
                // field is set to "".
                if ("退回".equals(nodeApproveStatus)) {
                    vo.setApproveTime(approveTime);
                    vo.setApproveUser(approveUser);
                    System.out.println("modelList :" + modelList + " povertyLevelModel: " + povertyLevelModel);
                    instance = putFieldValueToInstance(instance, yyid, sid, vo, modelList);
                    if (StrUtil.isNotBlank(povertyLevelModel)) {
                        instance.put(povertyLevelModel, "");
                    }
                }
                // On a reject, mapped fields are copied as on a return, then every model mapped to
                // "povertyLevel" anywhere in this flow is set to "", not only the one for the
                // current node.
                if ("不通过".equals(nodeApproveStatus)) {
                    FlowReflectVO flowReflectVO = new FlowReflectVO();
                    vo.setApproveTime(approveTime);
                    vo.setApproveUser(approveUser);
                    flowReflectVO.setFlowYyid(yyid);

                    flowReflectVO.setStuworkKey("povertyLevel");
                    instance = putFieldValueToInstance(instance, yyid, sid, vo, modelList);
                    List<FlowReflectVO> povertyLevelModelList = flowReflectClient.getModel(flowReflectVO).getData();
                    if (povertyLevelModelList.size() != 0) {
                        for (FlowReflectVO reflectVO : povertyLevelModelList) {
                            instance.put(reflectVO.getModel(), "");
                        }
                    }
                }
                instanceList.add(instance);
            }
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
            if (jsonObject != null) {
                List<Poverty> entityList = new ArrayList<>();
                // Looks up the mapping marked as final node ("1") for this flow; its node name
                // decides which passing rows become fully approved.
                FlowReflectVO reflectVO = new FlowReflectVO();
                reflectVO.setFlowYyid(yyid);
                reflectVO.setIsFinalNode("1");
                List<FlowReflectVO> flowReflectVOList = flowReflectClient.getModel(reflectVO).getData();
                if (flowReflectVOList.size() == 0) {
                    // This check runs after the workflow call has returned, so a flow with no
                    // final node configured throws at this point.
                    throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
                }
                String nodeName = flowReflectVOList.get(0).getNodeName();
                for (PovertyVO vo : selectList) {
                    // Each row is re-read from the database, so only the status fields set below
                    // and the level cleared on reject change; other values sent by the caller are
                    // not saved.
                    Poverty dbData = getById(vo.getId());
                    if (StrUtil.isBlank(nodeApproveStatus)) {
                        // A pass at the configured final node sets status "1" and deletes the
                        // student's draft by student number; a pass at any earlier node sets "2".
                        // A failed delete throws.
                        if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().equals(nodeName)) {
                            dbData.setApprovalStatus("1");//审批通过
                            JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
                            if (deleteJsonObject == null) {
                                throw new ServiceException("困难生批量删除草稿失败");
                            }
                        } else {
                            dbData.setApprovalStatus("2");//待审批
                        }
                        dbData.setBatchApproveStatus("0");//审核通过，则修改状态为初始状态
                    }
                    // A return sets both statuses to "99", which getBatchApprovePage later uses to
                    // read the level back from the workflow.
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("99");//审批退回
                        dbData.setBatchApproveStatus("99");//审核退回
                    }
                    // Any non-blank status other than "退回" or "不通过" leaves the row as it was read,
                    // and it is still written back unchanged.
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("0");//审批不通过
                        dbData.setPovertyLevel("");
                        JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
                        if (deleteJsonObject == null) {
                            throw new ServiceException("困难生批量删除草稿失败");
                        }
                    }
                    entityList.add(dbData);
                }
                return updateBatchById(entityList);
            } else {
                throw new ServiceException("困难生批量审批提交失败");
            }
        } else {
            throw new ServiceException("请选择需要操作的数据");
        }
    }


    /**
     * Passes, returns or rejects every to-do flow that matches the filter, without an explicit
     * selection. Only ffid, fid, taskId and nextId go to the workflow; no form field values are
     * sent. Unlike batchApproveSubmit, the final step is detected by the task name containing
     * "终审", and a reject neither clears the level nor deletes drafts. An empty match throws before
     * any workflow call.
     */
    @Override
    public boolean batchApproveSubmitByCondition(PovertyVO povertyVO, String handler, String nodeApproveStatus) {
        BladeUser user = SecureUtil.getUser();
        List<PovertyVO> povertyVOList = getBatchApproveList(povertyVO, nodeApproveStatus);//根据筛选条件获取所有数据
        if (povertyVOList != null && !povertyVOList.isEmpty()) {
            //节点通过时，获取审批操作必须的字段信息
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            povertyVOList.forEach(vo -> {
                JSONObject instance = new JSONObject();
                String ffid = vo.getFfid();
                String fid = vo.getFid();
                String taskId = vo.getTaskId();
                String nextId = "";
                // A nextId on the request applies to every row; without one, each row uses the
                // nextId set by getBatchApproveList.
                if (StrUtil.isBlank(povertyVO.getNextId())) {
                    nextId = vo.getNextId();
                } else {
                    nextId = povertyVO.getNextId();
                }
                String approveUser = user.getNickName();
                String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                String povertyLevel = vo.getPovertyLevel();
                String approveOpinion = vo.getBatchApproveOpinion();

                instance.put("ffid", ffid);
                instance.put("fid", fid);
                instance.put("taskId", taskId);
                instance.put("nextId", nextId);
                instanceList.add(instance);
            });
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
            if (jsonObject != null) {
                List<Poverty> entityList = new ArrayList<>();
                for (PovertyVO vo : povertyVOList) {
                    Poverty dbData = getById(vo.getId());
                    if (StrUtil.isBlank(nodeApproveStatus)) {
                        // A passing row becomes "1" when its task name contains "终审" and "2"
                        // otherwise, e.g. a task whose name contains "终审" gives "1".
                        if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
                            dbData.setApprovalStatus("1");//审批通过
                        } else {
                            dbData.setApprovalStatus("2");//待审批
                        }
                        dbData.setBatchApproveStatus("0");
                    }
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("99");
                        dbData.setBatchApproveStatus("99");
                    }
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("0");
                    }
                    entityList.add(dbData);
                }
                return updateBatchById(entityList);
            } else {
                throw new ServiceException("困难生批量审批提交失败");
            }
        } else {
            throw new ServiceException("困难生审批信息获取失败");
        }
    }

    /**
     * Loads all to-do rows for the requested task name matching the filters, sets each row's
     * taskId, and when the request has no nextId gives every row the same nextId from the first
     * row's transitions. Returns an empty list when nothing is to do; a blank application id or a
     * null transition reply throws.
     */
    private List<PovertyVO> getBatchApproveList(PovertyVO povertyVO, String nodeApproveStatus) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);
            List<String> flowIdList = getFlowIdList(jsonObject);
            List<PovertyVO> povertyVOList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                povertyVO.setFlowIdList(flowIdList);
                if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                    povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
                }
                povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
                if (povertyVOList != null && !povertyVOList.isEmpty()) {
                    //设置指定节点的taskId
                    Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
                    if (taskIdMap != null && !taskIdMap.isEmpty()) {
                        povertyVOList.forEach(vo -> {
                            vo.setTaskId(taskIdMap.get(vo.getFlowId()));
                        });
                    }
                    //获取下一节点第一个审批节点的ID
                    if (StringUtil.isBlank(povertyVO.getNextId())) {
                        String nextId = "";
                        JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(povertyVOList.get(0).getTaskId(), currentUser);
                        if (pvmTransitionNodes == null) {
                            throw new ServiceException("审批按钮获取失败");
                        }
                        JSONArray dataArray = pvmTransitionNodes.getJSONArray("data");
                        if (dataArray != null && !dataArray.isEmpty()) {
                            for (int i = 0; i < dataArray.size(); i++) {
                                // Both "通过" and "提交" lines count, and without a break the last
                                // match wins; when none match every row gets an empty nextId.
                                if ("通过".equals(dataArray.getJSONObject(i).getStr("line"))
                                        || "提交".equals(dataArray.getJSONObject(i).getStr("line"))) {
                                    nextId = dataArray.getJSONObject(i).getStr("id");
                                }
                            }
                        }
                        for (PovertyVO vo : povertyVOList) {
                            vo.setNextId(nextId);
                        }
                    }
                }
            }
            return povertyVOList;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }


    /**
     * Reads the "stuwork_poverty_apply" entry of the "flow_url" dictionary and returns the text
     * between the first and second "=". For "p?k=v" that is "v", and for "a=b=c" it is "b". A
     * blank entry or one without "=" gives "", which the batch methods treat as missing.
     */
    @Override
    public String getYyid() {
        String flow_url = "";
        Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
        flow_url = flow_urlMap.get("stuwork_poverty_apply");
        String yyid = "";
        if (StringUtil.isNotBlank(flow_url) && flow_url.contains("=")) {
            String[] split = flow_url.split("=");
            yyid = split[1];
        }
        return yyid;
    }

    /**
     * Collects each "data" entry's processInstanceId in response order, nulls included. A null
     * response or an empty array gives an empty list, never null.
     */
    public List<String> getFlowIdList(JSONObject jsonObject) {
        List<String> flowIdList = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && !dataArray.isEmpty()) {
                for (int i = 0; i < dataArray.size(); i++) {
                    flowIdList.add(dataArray.getJSONObject(i).getStr("processInstanceId"));
                }
            }
        }
        return flowIdList;
    }

    /**
     * Maps processInstanceId to the named field of each "data" entry, skipping entries where
     * either value is blank; a repeated id keeps the last value. E.g. entries (p1, t1) and (p2,
     * "") with name "taskId" give {p1=t1}.
     */
    public Map<String, String> getValueMap(JSONObject jsonObject, String name) {
        Map<String, String> taskIdMap = new HashMap<>();
        if (jsonObject != null) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && !dataArray.isEmpty()) {
                for (int i = 0; i < dataArray.size(); i++) {
                    String flowId = dataArray.getJSONObject(i).getStr("processInstanceId");
                    String nameId = dataArray.getJSONObject(i).getStr(name);
                    if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
                        taskIdMap.put(flowId, nameId);
                    }
                }
            }
        }
        return taskIdMap;
    }

    /**
     * 获取流程跟踪列表
     *
     * @param povertyVO
     * @return
     */
    @Override
    public JSONObject getFlowTrace(PovertyVO povertyVO) {
        String yyid = getYyid();
        JSONObject json = new JSONObject();
        if (yyid != null) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
            if (allTaskByYYID != null) {
                JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
                System.out.println("jsonArrData = " + jsonArrData);
                if (jsonArrData != null && !jsonArrData.isEmpty()) {
                    // Department rows come first; the count lists below are read by index against
                    // this list, so both queries must return departments in the same order and the
                    // counts list at least as many rows.
                    List<PovertyQuotaDetailVO> povertyQuotaDetailVOList = baseMapper.getDept();
                    JSONArray tableList = new JSONArray();
                    if (povertyQuotaDetailVOList != null && !povertyQuotaDetailVOList.isEmpty()) {
                        povertyQuotaDetailVOList.forEach(vo -> {
                            JSONObject table = new JSONObject();
                            table.put("deptName", vo.getDeptName());
                            tableList.add(table);
                        });
                    }
                    List<String> taskNameList = new ArrayList<>();
                    for (int i = 0; i < jsonArrData.size(); i++) {
                        String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
                        // Keeps the first occurrence of each task name, so duplicates from many
                        // flows yield one column.
                        if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
                            taskNameList.add(taskName);
                        }
                    }
                    // Ranks by keyword with later checks overriding earlier ones, so a name
                    // containing both "院系" and "终审" ranks 5. Names with no keyword rank 0 and sort
                    // first, and equal ranks keep their order because the sort is stable.
                    Collections.sort(taskNameList, new Comparator<String>() {
                        @Override
                        public int compare(String taskName1, String taskName2) {
                            int idx1 = 0, idx2 = 0;
                            if (taskName1.contains("辅导员")) {
                                idx1 = 1;
                            }
                            if (taskName1.contains("院系")) {
                                idx1 = 2;
                            }
                            if (taskName1.contains("学生处初审")) {
                                idx1 = 3;
                            }
                            if (taskName1.contains("学工部")) {
                                idx1 = 4;
                            }
                            if (taskName1.contains("终审")) {
                                idx1 = 5;
                            }
                            if (taskName2.contains("辅导员")) {
                                idx2 = 1;
                            }
                            if (taskName2.contains("院系")) {
                                idx2 = 2;
                            }
                            if (taskName2.contains("学生处初审")) {
                                idx2 = 3;
                            }
                            if (taskName2.contains("学工部")) {
                                idx2 = 4;
                            }
                            if (taskName2.contains("终审")) {
                                idx2 = 5;
                            }
                            return idx1 - idx2;
                        }
                    });
                    if (taskNameList != null && !taskNameList.isEmpty()) {
                        JSONArray topList = new JSONArray();
                        for (int k = 0; k < taskNameList.size(); k++) {
                            JSONObject headerJson = new JSONObject();
                            headerJson.put("label", taskNameList.get(k));
                            // Column keys are positional: the third task name gets "taskName2" and
                            // its second child "operation21".
                            headerJson.put("prop", "taskName" + k);
                            JSONArray bodyJson = new JSONArray();
                            int count = -1;
                            for (int j = 0; j < jsonArrData.size(); j++) {
                                String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
                                String operation = jsonArrData.getJSONObject(j).getStr("operation");
                                if (taskNameList.get(k).equals(taskName)) {
                                    count++;
                                    JSONObject children = new JSONObject();
                                    children.put("label", operation);
                                    children.put("prop", "operation" + k + "" + count + "");
                                    String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
                                    children.put("processInstanceId", processInstanceId);
                                    // The entry's processInstanceId becomes a one-element flow id
                                    // list unless it holds commas, in which case it is split into
                                    // several ids.
                                    List<String> flowIdList = Func.toStrList(processInstanceId);
                                    povertyVO.setFlowIdList(flowIdList);
                                    List<PovertyVO> approveNumberList = baseMapper.getApproveNumber(povertyVO);
                                    for (int m = 0; m < tableList.size(); m++) {
                                        tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
                                    }
                                    // Only the first child of the first header supplies each
                                    // department's processInstanceIds for the detail link.
                                    if (k == 0 && count == 0) {
                                        for (int m = 0; m < tableList.size(); m++) {
                                            tableList.getJSONObject(m).put("processInstanceIds", approveNumberList.get(m).getProcessInstanceIds());
                                        }
                                    }
                                    bodyJson.add(children);
                                }
                            }
                            headerJson.put("children", bodyJson);
                            topList.add(headerJson);
                        }
                        json.put("top", topList);
                        json.put("table", tableList);
                    }
                }
            }
            System.out.println("json = " + json.toString());
            return json;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * 流程跟踪明细分页
     *
     * @param page
     * @param povertyVO
     * @return
     */
    @Override
    public IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO povertyVO) {
        BladeUser currentUser = SecureUtil.getUser();
        JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(povertyVO.getProcessInstanceIds(), currentUser);
        List<PovertyVO> povertyVOList = new ArrayList<>();
        List<String> flowIdList = getFlowIdList(allTaskByYYID);
        if (flowIdList != null && !flowIdList.isEmpty()) {
            povertyVO.setFlowIdList(flowIdList);
            if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
            }
            povertyVOList = baseMapper.getBatchApprovePage(page, povertyVO);
            if (povertyVOList != null && !povertyVOList.isEmpty()) {
                Map<String, String> operationMap = getValueMap(allTaskByYYID, "operation");
                Map<String, String> taskNameMap = getValueMap(allTaskByYYID, "taskName");
                if ((operationMap != null && !operationMap.isEmpty()) && (taskNameMap != null && !taskNameMap.isEmpty())) {
                    povertyVOList.forEach(vo -> {
                        String operation = operationMap.get(vo.getFlowId());
                        String taskName = taskNameMap.get(vo.getFlowId());
                        if(StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)){
                            vo.setBatchApproveStatus(taskName + operation);
                        }
                    });
                }
            }
        }
        return page.setRecords(povertyVOList);
    }

    /**
     * 检查用户是否满足条件
     *
     * @param userId
     * @return
     */
    @Override
    public boolean checkCondition(Long userId) {
        Integer value = baseMapper.checkCondition(userId);
        if (value == null || value == 0) {
            return false;
        }
        return true;
    }

    /**
     * Copies mapped field values from the row into the given instance and returns that same
     * object. Only mapping rows for this node whose model is in modelList are used; a field that
     * is missing or not a String is sent as "", with the error logged.
     */
    private JSONObject putFieldValueToInstance(JSONObject instance, String yyid, String sid, PovertyVO vo, List<String> modelList) {
        List<FlowReflectVO> flowFieldFromTable = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData();
        flowFieldFromTable = flowFieldFromTable.stream().filter(field1 -> {
            return modelList.contains(field1.getModel());
        }).collect(Collectors.toList());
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
     * Returns the current user's poverty detail for the current year, keyed by the logged-in
     * user's id.
     */
    @Override
    public StudentFlowPovertyVO getStudentPovertyDetailCurrentYear() {
        return baseMapper.getStudentPovertyDetailCurrentYear(SecureUtil.getUserId());
    }


}
