/*
 * Manages the per-batch assessment roster (ExamBatchList rows keyed by batch and teacher id, or by
 * department id for department batches) and the paged, ranked and exported views of its results.
 * Roster rows are created by addRoster or addDept, switched in or out by submit, submitDept and
 * updateIsExam, and scored by updateScore. Whenever a batch's score rule is "2", setDeptAssement
 * rebuilds the same-department assessment pairs held in TeamTeacherClass. Result views run a
 * mapper query and then attach step results to each row from the step-result service. Export needs
 * getExportListHeader before getExportListData, because the header call fills the shared
 * flowStepMap that fixes the order of the step columns.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.nacos.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.excel.template.TeamDeptExamResultTemplate;
import com.drarara.stuwork.team.mapper.CounselorMapper;
import com.drarara.stuwork.team.mapper.ExamBatchListMapper;
import com.drarara.stuwork.team.mapper.ExamBatchMapper;
import com.drarara.stuwork.team.mapper.StuworkExamFlowStepBatchMapper;
import com.drarara.stuwork.team.mapper.TeamTeacherClassMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.service.ITeamTeacherClassService;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.ExamBatchListVO;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.ExamResStepVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;

import io.jsonwebtoken.lang.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */

@Service
@AllArgsConstructor
public class ExamBatchListServiceImpl extends ServiceImpl<ExamBatchListMapper, ExamBatchList> implements IExamBatchListService {

    /**
     * Remote staff lookup: addRoster and updateExamBatchList list teachers by current position and
     * throw ServiceException when the response fails or has no data; getExamTableLisByTutor
     * resolves the logged-in account to a teacher and returns an empty list when that fails.
     */
    private ITeacherClient teacherClient;

    private ExamBatchMapper examBatchMapper;

    /**
     * Supplies class ids for a teacher and position (selectClassId), used both for the
     * result-scope filter and for linking classes when a roster is built, and the list of tutors
     * by type (listByType).
     */
    private CounselorMapper counselorMapper;

    /**
     * Step-result provider; every result page calls it once per returned row, so the number of
     * calls grows with the page size.
     */
    @Lazy
    private IExamResStepService resStepService;

    /**
     * Read only in selectExamBatchListPage, to fetch the batch's flow-step rule that decides
     * isSubmit and teacherCount.
     */
    private StuworkExamFlowStepBatchMapper flowStepBatchMapper;

    private ITeamTeacherClassService teamTeacherClassService;

    private ITeamExamFlowStepService flowStepService;

    private ExamBatchListMapper examBatchListMapper;

    /**
     * Source of a batch's score rule (getScoreRuleByBatchId), which submit and updateIsExam check
     * before rebuilding department pairs, and of the same-batch mutual list used for the counts.
     */
    private TeamTeacherClassMapper teacherClassMapper;

    private IExamResultService examResultService;

    private IExamBatchService examBatchService;

    /**
     * Value stored in isExam for a roster row that is switched out of the assessment.
     */
    private static final String IS_EXAM_NO = "0";

    /**
     * Value stored in isExam for a participating row; listTeacherId returns only rows holding this
     * value.
     */
    private static final String IS_EXAM_YES = "1";

    /**
     * Written to the batch's allocationStatus once addRoster or addDept has saved the roster.
     */
    private static final String ALLOCATION_STATUS_YES = "1";

    /**
     * Starting examResult of every new roster row, kept until updateScore writes the computed
     * total.
     */
    private static final String INIT_EXAM_RESULT = "0";
    /**
     * Position code for tutors: addRoster switches to the counselor table when given this code,
     * and the result-scope filter passes it when looking up a tutor's classes.
     */
    private static final String CURRENT_POSITION_TUTOR = "16";

    /**
     * Step id (as a string) to step, in header order; filled by getExportListHeader and read by
     * getExportListData. Because the service is a Spring singleton, this map is shared by every
     * caller and holds the steps of the batch whose header was built most recently.
     */
    private Map<String, TeamExamFlowStep> flowStepMap;

    @Override
    public IPage<ExamBatchListVO> selectExamBatchListPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        // Department-type batches ("2") go straight to the department page query, so none of the
        // LIKE wrapping or teacher counting below applies to them.
        if ("2".equals(examBatchList.getExamPostType())) {
            return page.setRecords(baseMapper.selectExamDeptPage(page, examBatchList));
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            // Wraps the filter in % so the mapper can use it in a LIKE match; for example "li"
            // becomes "%li%". The caller's VO is changed in place.
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(examBatchList.getManagerDeptId())) {
            examBatchList.setManagerDeptId("%" + examBatchList.getManagerDeptId() + "%");
        }
        List<ExamBatchListVO> list = baseMapper.selectExamPage(page, examBatchList);
        if (CollectionUtil.isNotEmpty(list)) {
            // Only the first returned step's score rule is used; an empty step list leaves every
            // row's isSubmit and teacherCount as the query returned them.
            List<TeamExamFlowStepVO> flowStepList = flowStepBatchMapper.getExamMethodRuleByBatchId(examBatchList.getBatchId(), "5", null);
            if (CollectionUtil.isNotEmpty(flowStepList)) {
                String isSubmit = "0";
                String teacherCount = "0";
                if ("1".equals(flowStepList.get(0).getScoreRule())) {
                    isSubmit = "1";
                }
                String scoreRule = flowStepList.get(0).getScoreRule();
                List<ExamBatchListVO> examBatchListVOList = examBatchListMapper.getExamBatchListByBatchId(examBatchList.getBatchId());
                if (examBatchListVOList.size() > 0) {
                    // Under score rule "0" each teacher can rate everyone else on the batch
                    // roster, so the count excludes the teacher: 12 roster rows give "11".
                    teacherCount = String.valueOf(examBatchListVOList.size() - 1);
                    for (ExamBatchListVO vo : list) {
                        vo.setIsSubmit(isSubmit);
                        if ("0".equals(scoreRule)) {
                            vo.setTeacherCount(teacherCount);
                        } else if ("2".equals(scoreRule)) {
                            // Under score rule "2" the count is the number of other roster entries
                            // in the same department; a row with an empty deptId matches nothing
                            // and keeps its queried teacherCount.
                            List<ExamBatchListVO> batchListByDept = examBatchListVOList.stream().filter(obj -> Func.isNotEmpty(vo.getDeptId()) && vo.getDeptId().equals(obj.getDeptId()) && !vo.getTeacherId().equals(obj.getTeacherId())).collect(Collectors.toList());
                            if (batchListByDept.size() > 0) {
                                vo.setTeacherCount(String.valueOf(batchListByDept.size()));
                            }
                        }
                    }
                }
            }
        }
        return page.setRecords(list);
    }

    @Override
    public IPage<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        // Returns null, not an empty page, when no batch is given; callers must handle both.
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(examBatchList.getManagerDeptId())) {
            examBatchList.setManagerDeptId("%" + examBatchList.getManagerDeptId() + "%");
        }

        // System parameter "1" turns on role-based scoping; any other value, or any role other
        // than "tutor" and "dept_manager", leaves the query unrestricted.
        String isOpenResultScope = ParamCache.getValue("is_open_team_exam_scope");
        if ("1".equals(isOpenResultScope)) {
            System.out.println("roleName = " + AuthUtil.getUserRole());
            //辅导员只能看所带班级
            if ("tutor".equals(AuthUtil.getUserRole())) {
                List<Long> classIds = counselorMapper.selectClassId(AuthUtil.getUserId(), CURRENT_POSITION_TUTOR);
                System.out.println("classIds = " + classIds);
                // The class list is set on the filter before the empty check, so the mapper
                // restricts rows to these classes only when at least one exists.
                examBatchList.setClassIdList(classIds);
                //没有班级 说明不是辅导员 返回空
                if (CollectionUtil.isEmpty(classIds)) {
                    return page.setRecords(new ArrayList<ExamBatchListVO>());
                }
            } else if ("dept_manager".equals(AuthUtil.getUserRole())) {
                // Department managers get the classes reachable from their own user id; an empty
                // result ends the request with an empty page instead of showing all rows.
                List<Long> classIds = baseMapper.getClassIdsByDept(AuthUtil.getUserId());
                System.out.println("classIds = " + classIds);
                examBatchList.setClassIdList(classIds);
                //没有班级 说明不是管理 返回空
                if (CollectionUtil.isEmpty(classIds)) {
                    return page.setRecords(new ArrayList<ExamBatchListVO>());
                }
            }
        }

        List<ExamBatchListVO> rosterList = baseMapper.selectExamResultPage(page, examBatchList);
        rosterList.stream().forEach(roster -> {
            // Each row's step results (keyed by step id and by "progress_" plus step id, as the
            // export code reads them) are attached as its stepResult map.
            Map<?, ?> stepResult = resStepService.getStepResult(roster.getBatchId(), roster.getTeacherId());
            roster.setStepResult(stepResult);
        });
        return page.setRecords(rosterList);
    }


    @Override
    public IPage<ExamBatchListVO> selectExamDeptResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        // Department variant of selectExamResultPage: no managerDeptId wrapping and no role
        // scoping, and step results come from getDeptStepResult with the department id stored in
        // teacherId.
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        List<ExamBatchListVO> deptList = baseMapper.selectExamDeptResultPage(page, examBatchList);
        deptList.stream().forEach(dept -> {
            Map<?, ?> stepResult = resStepService.getDeptStepResult(dept.getBatchId(), dept.getTeacherId());
            dept.setStepResult(stepResult);
        });
        return page.setRecords(deptList);
    }

    @Override
    public IPage<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(examBatchList.getLevelName())) {
            examBatchList.setLevelName("%" + examBatchList.getLevelName() + "%");
        }
        // A post type other than "1" or "2" leaves this list empty, so the page comes back with no
        // records and no query is run.
        List<ExamBatchListVO> list = new ArrayList<>();
        if ("1".equals(examBatchList.getExamPostType())) {
            // The mapper computes the ranks; this method only prepares the LIKE filters and adds
            // step results.
            list = baseMapper.selectExamResultRankPage(page, examBatchList);
        } else if ("2".equals(examBatchList.getExamPostType())) {
            list = baseMapper.selectExamResultDeptRankPage(page, examBatchList);
        }
        list.stream().forEach(roster -> {
            Map<?, ?> stepResult = resStepService.getStepResult(roster.getBatchId(), roster.getTeacherId());
            roster.setStepResult(stepResult);
        });
        return page.setRecords(list);
    }

    @Override
    @Transactional
    public boolean addRoster(Long batchId, String currentPosition) {
        // Builds one roster row per teacher holding the given position, links each teacher to
        // their classes for the batch, then marks the batch allocated; @Transactional rolls back
        // the saves if any step throws.
        List<Long> teacherIds = new ArrayList<>();
        // 辅导员
        if (CURRENT_POSITION_TUTOR.equals(currentPosition)) {
            // Tutors come from the counselor table by type rather than from the remote staff
            // service; no tutors leaves teacherIds empty.
            List<CounselorVO> classTeachers = counselorMapper.listByType(CURRENT_POSITION_TUTOR);
            if (classTeachers != null && !classTeachers.isEmpty()) {
                teacherIds = classTeachers.stream()
                        .map(ClassTeacher::getTeacherId)
                        .collect(Collectors.toList());
            }
        } else {
            R<List<Teacher>> teacherListR = teacherClient.listByCurrentPosition(currentPosition);
            // A failed remote call aborts the whole roster build with an exception, rolling back
            // anything already written.
            if (!teacherListR.isSuccess() || Objects.isNull(teacherListR.getData())) {
                throw new ServiceException("获取教职工失败");
            }
            List<Teacher> teacherList = teacherListR.getData();
            teacherIds = teacherList.stream().map(BasicEntity::getId).collect(Collectors.toList());
        }
        List<ExamBatchList> examBatchLists = new ArrayList<>(teacherIds.size());
        for (Long teacherId : teacherIds) {
            // Class links are written with saveOrUpdate before the roster rows are saved, all
            // inside the same transaction.
            List<Long> classIds = counselorMapper.selectClassId(teacherId, currentPosition);
            if (classIds != null && !classIds.isEmpty()) {
                classIds.stream().forEach(classId -> {
                    TeamTeacherClass teamTeacherClass = new TeamTeacherClass();
                    teamTeacherClass.setBatchId(batchId);
                    teamTeacherClass.setTeacherId(teacherId);
                    teamTeacherClass.setClassId(classId);
                    teamTeacherClassService.saveOrUpdate(teamTeacherClass);
                });
            }
            ExamBatchList examBatchList = new ExamBatchList();
            examBatchList.setBatchId(batchId);
            examBatchList.setTeacherId(teacherId);
            examBatchList.setIsExam(IS_EXAM_YES);
            examBatchList.setIsDeleted(0);
            examBatchList.setExamResult(INIT_EXAM_RESULT);
            examBatchLists.add(examBatchList);
        }
        System.out.println("examBatchLists = " + examBatchLists.size());
        // Saves all roster rows in one batch; if that returns false the batch's allocation status
        // is left unchanged and false is returned.
        boolean saveBatchResult = super.saveBatch(examBatchLists);
        if (saveBatchResult) {
            ExamBatch examBatch = examBatchMapper.selectById(batchId);
            examBatch.setAllocationStatus(ALLOCATION_STATUS_YES);
            // The result is true only if the batch row update touched a row.
            int updateResult = examBatchMapper.updateById(examBatch);
            return updateResult > 0;
        }
        return false;
    }

    @Override
    public boolean addDept(Long batchId) {
        // Department variant of addRoster: every department from the cached list gets a roster
        // row, with the department id stored in the teacherId column so the department queries and
        // submitDept can match it.
        List<Dept> deptList = SysCache.getDeptList("1");
        List<ExamBatchList> examBatchLists = new ArrayList<>(deptList.size());
        for (Dept dept : deptList) {
            ExamBatchList examBatchList = new ExamBatchList();
            examBatchList.setBatchId(batchId);
            examBatchList.setTeacherId(dept.getId());
            examBatchList.setIsExam(IS_EXAM_YES);
            examBatchList.setIsDeleted(0);
            examBatchList.setExamResult(INIT_EXAM_RESULT);
            examBatchLists.add(examBatchList);
        }
        boolean saveBatchResult = super.saveBatch(examBatchLists);
        if (saveBatchResult) {
            ExamBatch examBatch = examBatchMapper.selectById(batchId);
            examBatch.setAllocationStatus(ALLOCATION_STATUS_YES);
            int updateResult = examBatchMapper.updateById(examBatch);
            return updateResult > 0;
        }
        return false;
    }

    @Override
    public List<Map<String, String>> teacherInfoList(String deptId) {
        List<Map<String, String>> resultList = new ArrayList<>();
        List<ExamBatchListVO> examBatchListVOList = baseMapper.selectTeacherList(deptId);
        if (CollectionUtil.isNotEmpty(examBatchListVOList)) {
            for (ExamBatchListVO examBatchListVO : examBatchListVOList) {
                if (Func.isNotEmpty(examBatchListVO)) {
                    Map<String, String> map = new HashMap<>();
                    StringBuilder sb = new StringBuilder();
                    // The leading "-" keeps every part prefixed the same way; substring(1) then
                    // drops it, so name "Zhang", number "T01", no department and position "P" give
                    // "Zhang-T01-P".
                    sb.append("-").append(examBatchListVO.getTeacherName()).append("-").append(examBatchListVO.getTeacherNo());
                    if (!Objects.isNull(examBatchListVO.getDeptName())) {
                        sb.append("-").append(examBatchListVO.getDeptName());
                    }
                    if (!Objects.isNull(examBatchListVO.getCurrentPosition())) {
                        sb.append("-").append(examBatchListVO.getCurrentPosition());
                    }
                    map.put("name", sb.toString().substring(1));
                    map.put("value", examBatchListVO.getId().toString());
                    resultList.add(map);
                }
            }
        }
        return resultList;
    }

    @Override
    public List<String> listTeacherId(Long batchId) {
        // Returns the ids as strings of roster rows in the batch whose isExam is "1", in the order
        // the query returns them.
        List<String> resultList = new ArrayList<>();
        List<ExamBatchList> examBatchLists = super.list(Wrappers.<ExamBatchList>lambdaQuery()
                .eq(ExamBatchList::getBatchId, batchId)
                .eq(ExamBatchList::getIsExam, IS_EXAM_YES));
        if (CollectionUtil.isNotEmpty(examBatchLists)) {
            for (ExamBatchList examBatchList : examBatchLists) {
                String teacherId = examBatchList.getTeacherId().toString();
                resultList.add(teacherId);
            }
        }
        return resultList;
    }

    @Override
    @Transactional
    public boolean submit(Long batchId, List<String> teacherIdList) {
        // An empty or null selection returns at once, before either update runs, so the roster is
        // left unchanged.
        if (teacherIdList == null || teacherIdList.isEmpty()) return true;
        // 设置选中教职工名单状态
        LambdaUpdateWrapper<ExamBatchList> updateWrapper = new LambdaUpdateWrapper<>();
        // Two updates: selected teachers are set to "1" and every other roster row of the batch to
        // "0", so after the call only the given ids are taking part.
        updateWrapper.eq(ExamBatchList::getBatchId, batchId)
                .in(ExamBatchList::getTeacherId, teacherIdList)
                .set(ExamBatchList::getIsExam, IS_EXAM_YES);
        super.update(updateWrapper);
        // Clearing the wrapper drops the first update's conditions and set clauses; without it the
        // second update would combine the in and notIn filters and match nothing.
        updateWrapper.clear();
        // 设置未选中教职工名单状态
        updateWrapper.eq(ExamBatchList::getBatchId, batchId)
                .notIn(ExamBatchList::getTeacherId, teacherIdList)
                .set(ExamBatchList::getIsExam, IS_EXAM_NO);
        super.update(updateWrapper);
        // 确保提交教职工与待考核名单关联
        teacherIdList.stream().forEach(teacherId -> {
            // Selected ids with no roster row yet get a new participating row, so a teacher chosen
            // outside the generated roster is still assessed.
            long count = super.count(Wrappers.<ExamBatchList>lambdaQuery()
                    .eq(ExamBatchList::getTeacherId, teacherId)
                    .eq(ExamBatchList::getBatchId, batchId));
            if (count == 0) {
                ExamBatchList examBatchList = new ExamBatchList();
                examBatchList.setBatchId(batchId);
                examBatchList.setTeacherId(Long.valueOf(teacherId));
                examBatchList.setIsExam(IS_EXAM_YES);
                super.save(examBatchList);
            }
        });
        //更新部门免评名单
        String scoreRule = teacherClassMapper.getScoreRuleByBatchId(batchId);
        // Under score rule "2" the same-department pairs depend on who is on the roster, so they
        // are rebuilt after every selection change.
        if ("2".equals(scoreRule)) {
            setDeptAssement(batchId);
        }
        return true;
    }

    @Override
    public boolean setDeptAssement(Long batchId) {
        boolean isSuccess = true;
        // Works from the rows returned by getExamBatchListByBatchId; an empty result returns true
        // without removing any existing pairs.
        List<ExamBatchListVO> examBatchListVOList = baseMapper.getExamBatchListByBatchId(batchId);
        if (!org.springblade.core.tool.utils.CollectionUtil.isNotEmpty(examBatchListVOList)) {
            return isSuccess;
        }
        // Existing pairs with assessment method "1" are deleted first, so each call rebuilds them
        // from scratch instead of adding duplicates; pairs with other methods are kept.
        teamTeacherClassService.remove(Wrappers.<TeamTeacherClass>lambdaQuery().eq(TeamTeacherClass::getBatchId, batchId)
                .eq(TeamTeacherClass::getAssessmentMethod, "1")); //只移除部门规则的免评名单
        List<TeamTeacherClass> saveList = new ArrayList<>();
        for (ExamBatchListVO vo : examBatchListVOList) {
            // For each entry, every other entry in the same non-empty department becomes its
            // assessor: a department with A, B and C yields six pairs (A by B, A by C, B by A, B
            // by C, C by A, C by B). Entries without a department get none.
            List<ExamBatchListVO> assementList = examBatchListVOList.stream().filter(obj -> !obj.getTeacherId().equals(vo.getTeacherId()) && Func.isNotEmpty(vo.getDeptId()) && Func.isNotEmpty(obj.getDeptId()) && obj.getDeptId().equals(vo.getDeptId())).collect(Collectors.toList());
            assementList.forEach(t -> {
                TeamTeacherClass teamTeacherClass = new TeamTeacherClass();
                teamTeacherClass.setBatchId(batchId);
                teamTeacherClass.setTeacherId(vo.getTeacherId());
                teamTeacherClass.setAssessmentMethod("1");
                teamTeacherClass.setAssessmentTeacherId(t.getTeacherId());
                // New pairs start with assessmentDoneFlag "0"; getMutualNum counts pending and
                // finished tasks from this flag.
                teamTeacherClass.setAssessmentDoneFlag("0");
                teamTeacherClass.setCreateTime(DateUtil.now());
                teamTeacherClass.setCreateUser(AuthUtil.getUserId());
                teamTeacherClass.setIsDeleted(0);
                teamTeacherClass.setTenantId("000000");
                saveList.add(teamTeacherClass);
            });
        }
        if (org.springblade.core.tool.utils.CollectionUtil.isNotEmpty(saveList)) {
            // Returns the saveBatch result, or true when no department had two or more entries.
            isSuccess = teamTeacherClassService.saveBatch(saveList);
        }
        return isSuccess;
    }

    @Override
    public boolean submitDept(Long batchId, List<String> deptIdList) {
        // 设置选中名单状态
        LambdaUpdateWrapper<ExamBatchList> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(ExamBatchList::getBatchId, batchId)
                .in(ExamBatchList::getTeacherId, deptIdList)
                .set(ExamBatchList::getIsExam, IS_EXAM_YES);
        super.update(updateWrapper);
        updateWrapper.clear();
        // 设置未选中名单状态
        updateWrapper.eq(ExamBatchList::getBatchId, batchId)
                .notIn(ExamBatchList::getTeacherId, deptIdList)
                .set(ExamBatchList::getIsExam, IS_EXAM_NO);
        super.update(updateWrapper);
        return true;
    }

    @Override
    public boolean updateScore(Long batchId, Long teacherId, Double totalScore) {
        // Looks up the single roster row for this teacher and batch; returns false if there is
        // none.
        ExamBatchList roster = super.getOne(Wrappers.<ExamBatchList>lambdaQuery()
                .eq(ExamBatchList::getTeacherId, teacherId)
                .eq(ExamBatchList::getBatchId, batchId));
        if (roster == null) return false;
        // The total is stored as its Double string form, for example 85.5 becomes "85.5" and 90
        // becomes "90.0".
        roster.setExamResult(totalScore.toString());
        return super.updateById(roster);
    }

    /**
     * 加上部门规则
     *
     * @param ids    预设考核名单id
     * @param isExam 是否参与
     * @return
     */
    @Override
    public boolean updateIsExam(List<Long> ids, boolean isExam) {
        // Sets isExam for all given row ids in one update; the department pairs are then rebuilt
        // for the batch of the first id only, so the ids are expected to belong to one batch.
        LambdaUpdateWrapper<ExamBatchList> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.in(ExamBatchList::getId, ids);
        if (isExam) {
            updateWrapper.set(ExamBatchList::getIsExam, IS_EXAM_YES);
        } else {
            updateWrapper.set(ExamBatchList::getIsExam, IS_EXAM_NO);
        }
        boolean isSuccess = super.update(updateWrapper);
        if (isSuccess && CollectionUtil.isNotEmpty(ids)) {
            // Reading the row back after the update supplies its batch id; a missing row or batch
            // skips the rebuild but still returns the update result.
            ExamBatchList one = this.getById(ids.get(0));//获得批次的评分规则
            if (one != null) {
                Long batchId = one.getBatchId();
                if (Func.isNotEmpty(batchId)) {
                    String scoreRule = teacherClassMapper.getScoreRuleByBatchId(batchId);
                    if ("2".equals(scoreRule)) {
                        setDeptAssement(batchId);
                    }
                }
            }
        }
        return isSuccess;
    }

    @Override
    public List<List<String>> getExportListHeader(Long batchId, boolean isRank) {
        // Resets the shared step map so that getExportListData, called next, sees only this
        // batch's steps in header order.
        flowStepMap = new LinkedHashMap<>();
        String[] baseHeader;
        if (isRank) {
            baseHeader = new String[]{"姓名", "工号", "所在院系", "所管理学院", "考核岗位", "批次", "考核结果", "总排名", "院系排名"};
        } else {
            baseHeader = new String[]{"姓名", "工号", "所在院系", "所管理学院", "考核岗位", "批次", "考核结果"};
        }
        List<TeamExamFlowStep> flowStepList = examBatchMapper.getFlowStepByBatchId(batchId);
        // Column count is the base header plus one per step plus one more per step with exam mode
        // "2": seven base columns and two steps, one of them mode "2", give ten columns.
        List<List<String>> resultHeader = new ArrayList<>(baseHeader.length + flowStepList.size());
        for (String str : baseHeader) {
            resultHeader.add(Collections.singletonList(str));
        }
        for (TeamExamFlowStep step : flowStepList) {
            resultHeader.add(Collections.singletonList(step.getStepName()));
            // The map is keyed by step id, so the second put for a mode "2" step replaces the
            // entry with the same step and the key count stays one per step.
            flowStepMap.put(step.getId().toString(), step);
            if (Objects.equals("2", step.getExamMode())) {
                String str = StrUtil.format("{}进度", step.getStepName());
                resultHeader.add(Collections.singletonList(str));
                flowStepMap.put(step.getId().toString(), step);
            }
        }
        return resultHeader;
    }

    @Override
    public List<List<Object>> getExportListData(ExamBatchListVO examBatchList, boolean isRank) {
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            // Unlike the page queries, the export trims the key before wrapping it in % for the
            // LIKE match.
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey().trim() + "%");
        }
        List<List<Object>> resultList = new ArrayList<>();
        // Applies the same role-based scope as selectExamResultPage; a tutor or department manager
        // with no classes gets an empty list.
        String isOpenResultScope = ParamCache.getValue("is_open_team_exam_scope");
        if ("1".equals(isOpenResultScope)) {
            System.out.println("roleName = " + AuthUtil.getUserRole());
            //辅导员只能看所带班级
            if ("tutor".equals(AuthUtil.getUserRole())) {
                List<Long> classIds = counselorMapper.selectClassId(AuthUtil.getUserId(), CURRENT_POSITION_TUTOR);
                System.out.println("classIds = " + classIds);
                examBatchList.setClassIdList(classIds);
                if (CollectionUtil.isEmpty(classIds)) {
                    return new ArrayList<>();
                }
            } else if ("dept_manager".equals(AuthUtil.getUserRole())) {
                List<Long> classIds = baseMapper.getClassIdsByDept(AuthUtil.getUserId());
                System.out.println("classIds = " + classIds);
                examBatchList.setClassIdList(classIds);
                //没有班级 说明不是管理 返回空
                if (CollectionUtil.isEmpty(classIds)) {
                    return new ArrayList<>();
                }
            }
        }
        List<ExamBatchListVO> batchListVOS = baseMapper.selectExamResultList(examBatchList);
        DictCache.getKeyValueMap("jzgzw");
        if (CollUtil.isEmpty(batchListVOS)) {
            // Returns null, not an empty list, when the scoped query finds no rows.
            return null;
        }
        for (ExamBatchListVO batchListVO : batchListVOS) {
            List<Object> list = new ArrayList<Object>();
            list.add(batchListVO.getTeacherName());
            list.add(batchListVO.getTeacherNo());
            list.add(batchListVO.getDeptName());
            list.add(batchListVO.getManagerDeptName());
            list.add(batchListVO.getCurrentPositionName());
            list.add(batchListVO.getBatchName());
            list.add(batchListVO.getExamResult());
            // The two rank columns are added only when the header was built with isRank set too,
            // keeping data and header widths equal.
            if (isRank) {
                list.add(batchListVO.getSchoolRank());
                list.add(batchListVO.getDeptRank());
            }
            Map<String, ?> stepResultMap = resStepService.getStepResult(batchListVO.getBatchId(), batchListVO.getTeacherId());
            // 考核环节结果
            if (CollUtil.isEmpty(stepResultMap)) {
                resultList.add(list);
            } else {
                // Walks the steps in header order so each value lands under its step column; a
                // missing value becomes "0".
                for (String key : flowStepMap.keySet()) {
                    Object value = stepResultMap.get(key);
                    String valueStr = String.valueOf(value);
                    if (Objects.equals(valueStr, "null")) {
                        list.add("0");
                    } else {
                        list.add(valueStr);
                    }
                    TeamExamFlowStep step = flowStepMap.get(key);
                    if (Objects.equals("2", step.getExamMode())) {
                        // Mode "2" steps have a second column filled from the "progress_" plus
                        // step id entry, matching the extra progress header column.
                        String obj = "progress_" + step.getId();
                        String s = String.valueOf(stepResultMap.get(obj));
                        if (Objects.equals(s, "null")) {
                            list.add("0");
                        } else {
                            list.add(s);
                        }
                    }
                }
                resultList.add(list);
            }
        }
        return resultList;
    }

    @Override
    public CounselorVO getTeacherDetail(Long teacherId) {
        // Delegates to the mapper, which builds the teacher's detail view from the teacher id.
        return baseMapper.getTeacherDetail(teacherId);
    }

    @Override
    public List<TeamDeptExamResultTemplate> exportTeamDeptExamResult(ExamBatchListVO examBatchList) {
        ArrayList<TeamDeptExamResultTemplate> templates = new ArrayList<>();
        // Returns null when no batch is given, but an empty list when the batch has no department
        // rows.
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        // Passing a null page makes the same department query used by selectExamDeptResultPage
        // serve the export.
        List<ExamBatchListVO> list = baseMapper.selectExamDeptResultPage(null, examBatchList);
        if (list == null || list.isEmpty()) {
            return templates;
        }
        list.stream().forEach(dept -> {
            Map<?, ?> stepResult = resStepService.getDeptStepResult(dept.getBatchId(), dept.getTeacherId());
            dept.setStepResult(stepResult);
        });

        list.stream().forEach(result -> {
            TeamDeptExamResultTemplate deptTemplate = new TeamDeptExamResultTemplate();
            deptTemplate.setBatchName(result.getBatchName());
            deptTemplate.setDeptName(result.getDeptName());
            deptTemplate.setExamResult(result.getExamResult());

            if (result.getStepResult() != null) {
                // Keys containing "progress" fill scoreProgress and all other keys fill score;
                // with several steps each later entry overwrites the earlier one, so the template
                // keeps the last value the map's iteration yields.
                Map stepResult = result.getStepResult();
                Iterator stepIterator = stepResult.entrySet().iterator();
                while (stepIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) stepIterator.next();
                    if (((String) entry.getKey()).contains("progress")) {
                        deptTemplate.setScoreProgress(entry.getValue().toString());
                    } else {
                        deptTemplate.setScore(entry.getValue().toString());
                    }
                }
            } else {
                // A department without step results exports "0" for both score and progress.
                deptTemplate.setScore("0");
                deptTemplate.setScoreProgress("0");
            }
            templates.add(deptTemplate);
        });
        return templates;
    }

    /**
     * Syncs a batch's roster with the teachers currently holding the position: with current ids
     * {1,2,3} and roster ids {2,3,4}, teacher 1 is added and teacher 4 is removed, while 2 and 3
     * keep their rows and scores.
     */
    private void updateExamBatchList(Long batchId, String currentPosition) {
        R<List<Teacher>> teacherListR = teacherClient.listByCurrentPosition(currentPosition);
        if (!teacherListR.isSuccess() || Objects.isNull(teacherListR.getData())) {
            throw new ServiceException("获取教职工失败");
        }
        List<Teacher> teacherList = teacherListR.getData();
        Set<Long> teacherIdSet = teacherList.stream().map(BasicEntity::getId).collect(Collectors.toSet());
        teacherList.clear();
        List<ExamBatchList> examBatchList = super.list(Wrappers.<ExamBatchList>lambdaQuery()
                .eq(ExamBatchList::getBatchId, batchId));
        Set<Long> examTeacherSet = examBatchList.stream().map(ExamBatchList::getTeacherId).collect(Collectors.toSet());
        examBatchList.clear();
        // Copy of the current ids, taken before removeAll changes teacherIdSet, so the second
        // difference below is still taken against the full current set.
        Set<Long> tempSet = CollUtil.newHashSet(teacherIdSet);
        // 取这次和上次的差集，新增到列表中
        teacherIdSet.removeAll(examTeacherSet);
        if (CollUtil.isNotEmpty(teacherIdSet)) {
            List<ExamBatchList> addList = new ArrayList<>(teacherIdSet.size());
            for (Long teacherId : teacherIdSet) {
                // Null ids from the remote list are skipped rather than saved as roster rows.
                if (Objects.isNull(teacherId)) {
                    continue;
                }
                ExamBatchList ebl = new ExamBatchList();
                ebl.setBatchId(batchId);
                ebl.setTeacherId(teacherId);
                ebl.setIsExam(IS_EXAM_YES);
                ebl.setIsDeleted(0);
                ebl.setExamResult(INIT_EXAM_RESULT);
                addList.add(ebl);
            }
            super.saveBatch(addList);
        }
        // 取上次和这次的差集，从列表中删除
        examTeacherSet.removeAll(tempSet);
        if (CollUtil.isNotEmpty(examTeacherSet)) {
            LambdaQueryWrapper<ExamBatchList> queryWrapper = Wrappers.<ExamBatchList>lambdaQuery()
                    .eq(ExamBatchList::getBatchId, batchId)
                    .in(ExamBatchList::getTeacherId, examTeacherSet);
            this.remove(queryWrapper);
        }
    }

    @Override
    public IPage<ExamBatchListVO> selectExamResultPageNoScore(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        // Same filtering as selectExamResultPage but without role scoping, and step results come
        // from getStepResultNoScore.
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(examBatchList.getManagerDeptId())) {
            examBatchList.setManagerDeptId("%" + examBatchList.getManagerDeptId() + "%");
        }
        List<ExamBatchListVO> rosterList = baseMapper.selectExamResultPage(page, examBatchList);

        rosterList.stream().forEach(roster -> {
            Map<?, ?> stepResult = resStepService.getStepResultNoScore(roster.getBatchId(), roster.getTeacherId());
            roster.setStepResult(stepResult);
        });

        return page.setRecords(rosterList);
    }

    @Override
    public IPage<ExamBatchListVO> pageForReviewUser(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(examBatchList.getManagerDeptId())) {
            examBatchList.setManagerDeptId("%" + examBatchList.getManagerDeptId() + "%");
        }
        // Roster rows come from the same query as selectExamResultPage; step results are attached
        // only when step ids are given, and then only those recorded for the given reviewer.
        List<ExamBatchListVO> rosterList = baseMapper.selectExamResultPage(page, examBatchList);

        if (StrUtil.isNotBlank(examBatchList.getStepIds())) {
            rosterList.stream().forEach(roster -> {
                Map<?, ?> stepResult = examResultService.getStepResult(roster.getBatchId(), roster.getTeacherId(), examBatchList.getStepIds(), examBatchList.getReviewUserId());
                roster.setStepResult(stepResult);
            });
        }
        return page.setRecords(rosterList);
    }

    /**
     * 查看接口
     * @return
     */
    @Override
    public List<ExamResStepVO> getExamResStep(Long batchId, Long teacherId, Long flowId) {
        // Loads the teacher's step results for the batch and flow; for each step with exam mode
        // "5" it adds the mutual-assessment flags and counts from getMutualNum.
        List<ExamResStepVO> examResStepVOList = baseMapper.selectStepResultByTutor(batchId,teacherId, flowId);
        for (int i = 0; i < examResStepVOList.size(); i++) {
            if ("5".equals(examResStepVOList.get(i).getExamMode())) {
                String respondentsFlag = "0";
                String participantsFlag = "0";
                int participantsAllNum = 0;
                int participantsDoneNum = 0;
                Long participantsToDoNum = 0L;

                // Every count defaults to 0 and both flags to "0" if getMutualNum returns null.
                Map<String, Object> map = this.getMutualNum(batchId, teacherId, examResStepVOList.get(i).getStepId());
                if (map != null) {
                    respondentsFlag = (String) map.get("respondentsFlag");
                    participantsFlag = (String) map.get("participantsFlag");
                    // getMutualNum stores the total as an int (boxed Integer) and the to-do count
                    // as a Long, which fixes these casts; the done count goes through String so
                    // either boxed type parses.
                    participantsAllNum = (Integer) map.get("participantsAllNum");
                    participantsDoneNum = Integer.parseInt(String.valueOf(map.get("participantsDoneNum")));
                    participantsToDoNum = (Long) map.get("participantsToDoNum");
                }
                examResStepVOList.get(i).setRespondentsFlag(respondentsFlag);//被考核人
                examResStepVOList.get(i).setParticipantsFlag(participantsFlag);//考核人
                examResStepVOList.get(i).setTotalCnt(participantsAllNum);//考核任务数
                examResStepVOList.get(i).setExamCnt(participantsDoneNum);//已考核任务数
                examResStepVOList.get(i).setParticipantsToDoNum(participantsToDoNum);//考核人待办
            }
        }
        return examResStepVOList;
    }

    @Override
    public IPage<TeamTeacherClass> getParticipantsList(IPage<TeamTeacherClass> page, ExamBatchListVO examBatchList) {
        // Pairs with assessment method "1" in the batch that are not deleted; teacherId (the
        // assessed teacher) and assessmentTeacherId (the assessor) filter only when set.
        IPage<TeamTeacherClass> participantsList = teamTeacherClassService.page(page, Wrappers.<TeamTeacherClass>lambdaQuery()
                .eq(TeamTeacherClass::getBatchId, examBatchList.getBatchId())
                .eq(TeamTeacherClass::getAssessmentMethod, "1")
                .eq(examBatchList.getTeacherId() != null, TeamTeacherClass::getTeacherId, examBatchList.getTeacherId())
                .eq(examBatchList.getAssessmentTeacherId() != null, TeamTeacherClass::getAssessmentTeacherId, examBatchList.getAssessmentTeacherId())
                .eq(TeamTeacherClass::getIsDeleted, 0));
        return participantsList;
    }

    /**
     * stepId 获取环节id
     *
     * @param batchId
     * @param teacherId
     * @param stepId
     * @return
     */
    @Override
    public Map<String, Object> getMutualNum(Long batchId, Long teacherId, Long stepId) {
        //被考核人状态
        String respondentsFlag = "0";
        // Each counter starts at 0 and each flag at "0", so a score rule other than "0", "1" or
        // "2" returns zero counts with only the roster-based respondent flag.
        int respondentsAllNum = 0;
        Long respondentsDoneNum = 0L;
        Long respondentsToDoNum = 0L;

        //考核人状态
        String participantsFlag = "0";
        int participantsAllNum = 0;
        Long participantsDoneNum = 0L;
        Long participantsToDoNum = 0L;

        //1.首先判断该老师有没有在预设考核名单中，在预设考核名单中且获得评分规则，判断该老师是否被规则，评分规则 0 本部门
        String scoreRule = teamTeacherClassService.getScoreRuleByBatchId(batchId);
        // The roster row with isExam 1 and isDeleted 0 decides the respondent flag, whatever the
        // score rule.
        List<ExamBatchList> examBatchLists = this.list(Wrappers.<ExamBatchList>lambdaQuery()
                .eq(ExamBatchList::getBatchId, batchId)
                .eq(ExamBatchList::getTeacherId, teacherId)
                .eq(ExamBatchList::getIsExam, 1)
                .eq(ExamBatchList::getIsDeleted, 0));

        if (CollectionUtils.isNotEmpty(examBatchLists)) {//存在于预设名单里面
            respondentsFlag = "1";
        }

        if ("0".equals(scoreRule)) {
            participantsFlag = "1";
            // 被考核人 -查看接口的该老师被考核所有任务数
            TeamTeacherClassVO teamTeacherClassVO = new TeamTeacherClassVO();
            teamTeacherClassVO.setBatchId(batchId);
            teamTeacherClassVO.setTeacherId(teacherId);
            //获取可选的互评名单（同一批次）
            List<TeamTeacherClassVO> personList = teacherClassMapper.queryMutualListOfSameBatch(new Page<>(1, -1), teamTeacherClassVO);
            //被考核人- 点评接口的该老师被考核人已经考核过的人数
            List<ExamResult> respondentsExamResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
                    .eq(ExamResult::getAppraiseeId, teacherId)
                    .eq(ExamResult::getBatchId, batchId)
                    .eq(ExamResult::getIsDeleted, 0));
            //考核人 - 打分接口的该老师考核人已经考核过的人数
            List<ExamResult> participantsExamResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
                    .eq(ExamResult::getReviewerId, teacherId)
                    .eq(ExamResult::getBatchId, batchId)
                    .eq(ExamResult::getExamMode, "5")
                    .eq(ExamResult::getIsDeleted, 0));
            //总任务数
            participantsAllNum = personList.size() > 0 ? personList.size() - 1 : 0;//要去掉自己，不去对自己互评。
            // Total tasks exclude the teacher: a mutual list of 8 gives 7. Done counts this
            // teacher's reviews with exam mode "5" in the batch; with 3 done, 4 remain to do.
            if (CollectionUtils.isNotEmpty(participantsExamResultList)) {
                participantsDoneNum = Long.parseLong(String.valueOf(participantsExamResultList.size()));
            }
            participantsToDoNum = participantsAllNum - participantsDoneNum;

            //被考核人
            respondentsAllNum = participantsAllNum;
            if (CollectionUtils.isNotEmpty(respondentsExamResultList)) {
                respondentsDoneNum = Long.parseLong(String.valueOf(respondentsExamResultList.size()));
            }
            respondentsToDoNum = respondentsAllNum - respondentsDoneNum;

        } else if ("1".equals(scoreRule) || "2".equals(scoreRule)) {//这里不区分评分规则1和2

            ExamBatchListVO vo = new ExamBatchListVO();
            vo.setBatchId(batchId);
            vo.setAssessmentTeacherId(teacherId);
            //参与规则
            IPage<TeamTeacherClass> participantsPage = this.getParticipantsList(new Page<>(1, -1), vo);
            List<TeamTeacherClass> participantsList = participantsPage.getRecords();
            if (CollectionUtils.isNotEmpty(participantsList)) {
                participantsFlag = "1";
                participantsAllNum = participantsList.size();
                participantsToDoNum = participantsList.stream().filter(s -> s.getAssessmentDoneFlag().equals("0")).count();
                participantsDoneNum = participantsList.stream().filter(s -> s.getAssessmentDoneFlag().equals("1")).count();
            }
            ExamBatchListVO vo1 = new ExamBatchListVO();
            vo1.setBatchId(batchId);
            vo1.setTeacherId(teacherId);
            //被评规则
            IPage<TeamTeacherClass> respondentsPage = this.getParticipantsList(new Page<>(1, -1), vo1);
            List<TeamTeacherClass> respondentsList = respondentsPage.getRecords();
            if (CollectionUtils.isNotEmpty(respondentsList)) {
                respondentsFlag = "1";
                respondentsAllNum = respondentsList.size();
                respondentsToDoNum = respondentsList.stream().filter(s -> s.getAssessmentDoneFlag().equals("0")).count();
                respondentsDoneNum = respondentsList.stream().filter(s -> s.getAssessmentDoneFlag().equals("1")).count();
            }
        }
        // Keys used by getExamResStep; the int and Long types of the values must stay as they are
        // for its casts to work.
        Map<String, Object> map = new HashMap<>();
        // 考核人的处理
        map.put("participantsFlag", participantsFlag);
        map.put("participantsAllNum", participantsAllNum);
        map.put("participantsDoneNum", participantsDoneNum);
        map.put("participantsToDoNum", participantsToDoNum);

        // 被考核人的处理
        map.put("respondentsFlag", respondentsFlag);
        map.put("respondentsAllNum", respondentsAllNum);
        map.put("respondentsToDoNum", respondentsToDoNum);
        map.put("respondentsDoneNum", respondentsDoneNum);
        return map;
    }

    @Override
    public List<ExamBatchVO> getExamTableLisByTutor(Long batchIds) {
        BladeUser currentUser = SecureUtil.getUser();
        // Requires a logged-in user; the account name is taken as the teacher number for the
        // remote lookup.
        Assert.notNull(currentUser, "未获取到当前用户");
        String teacherNo = currentUser.getAccount();
        Assert.notNull(currentUser, "未获取到当前用户");
        R<Teacher> teacherByNo = teacherClient.getTeacherByNo(teacherNo);
        boolean teacherFlag = false;
        // The user counts as a teacher only if the remote call succeeds and returns a teacher with
        // a non-blank number; otherwise an empty list is returned.
        if (teacherByNo != null && teacherByNo.isSuccess() && !Func.isEmpty(teacherByNo.getData()) && !StrUtil.isBlank(teacherByNo.getData().getTeacherNo())) {
            teacherFlag = true;
        } else {
            teacherFlag = false;
        }
        if (teacherFlag) {
            // The mapper may return several rows for one batch; batchIdSet keeps only the first
            // row of each batch in the result, and later rows add their step flags and counts to
            // it.
            List<ExamBatchVO> examBatchVOList = baseMapper.selectBatchInfoByTutor(currentUser.getUserId(), batchIds);
            if (CollectionUtils.isNotEmpty(examBatchVOList)) {
                List<ExamBatchVO> examBatchVOs = new ArrayList<>();
                Set<Long> batchIdSet = new HashSet<>();
                for (int i = 0; i < examBatchVOList.size(); i++) {
                    ExamBatchVO examBatchVO = examBatchVOList.get(i);
                    Long batchId = examBatchVO.getBatchId();
                    Long teacherId = examBatchVO.getTeacherId();
                    List<ExamResStepVO> examResStepVOList = examBatchVOList.get(i).getExamResStepVOList();
                    String participantsFlag = examBatchVOList.get(i).getParticipantsFlag();
                    for (int j = 0; j < examResStepVOList.size(); j++) {
                        ExamResStepVO resStepVO = examResStepVOList.get(j);
                        // For exam mode "5" under score rule "0", a row whose participantsFlag is
                        // "0" is shown as both reviewer and appraisee of this teacher.
                        if ("5".equals(resStepVO.getExamMode()) && "0".equals(resStepVO.getScoreRule())) {//互评一级互评
                            if ("0".equals(participantsFlag)) {
                                resStepVO.setParticipantsFlag("1");//考核人 点评 自己
                                resStepVO.setRespondentsFlag("1");//被考核人 打分 显示
                                resStepVO.setAppraiseeId(teacherId);//被考核人 id
                            }
                            TeamTeacherClassVO teamTeacherClassVO = new TeamTeacherClassVO();
                            teamTeacherClassVO.setBatchId(batchId);
                            teamTeacherClassVO.setTeacherId(teacherId);
                            //获取可选的互评名单（同一批次）
                            List<TeamTeacherClassVO> personList = teacherClassMapper.queryMutualListOfSameBatch(new Page<>(1, -1), teamTeacherClassVO);
                            int participantsAllNum = 0;
                            Long participantsDoneNum = 0L;
                            Long participantsToDoNum = 0L;
                            //考核人 - 点评接口的该老师考核人已经考核过的人数
                            List<ExamResult> participantsExamResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
                                    .eq(ExamResult::getReviewerId, teacherId)
                                    .eq(ExamResult::getBatchId, batchId)
                                    .eq(ExamResult::getExamMode, "5")
                                    .eq(ExamResult::getIsDeleted, 0));
                            // Here the total is the full mutual-list size, without the one
                            // subtracted in getMutualNum; to-do is that total minus this teacher's
                            // mode "5" reviews in the batch.
                            participantsAllNum = personList.size() > 0 ? personList.size() : 0;
                            if (CollectionUtils.isNotEmpty(participantsExamResultList)) {
                                participantsDoneNum = Long.parseLong(String.valueOf(participantsExamResultList.size()));
                            }
                            participantsToDoNum = participantsAllNum - participantsDoneNum;
                            //考核人 - 点评
                            resStepVO.setParticipantsDoneNum(participantsDoneNum);
                            resStepVO.setParticipantsToDoNum(participantsToDoNum);
                            resStepVO.setParticipantsAllNum(participantsAllNum);

                        } else if ("5".equals(resStepVO.getExamMode()) && ("1".equals(resStepVO.getScoreRule()) || "2".equals(resStepVO.getScoreRule()))) {

                            // Under score rules "1" and "2" the row's participantsFlag picks which
                            // flag is set, and the counts come from pairs where this teacher is
                            // the assessor; an empty pair list leaves the counts as loaded.
                            if ("1".equals(participantsFlag)) {
                                resStepVO.setParticipantsFlag("1");
                            } else if ("0".equals(participantsFlag)) {
                                resStepVO.setRespondentsFlag("1");
                            }
                            resStepVO.setAppraiseeId(teacherId);
                            TeamTeacherClassVO teamTeacherClass = new TeamTeacherClassVO();
                            teamTeacherClass.setAssessmentTeacherId(teacherId);
                            teamTeacherClass.setBatchId(resStepVO.getBatchId());
                            IPage<TeamTeacherClassVO> page = teamTeacherClassService.selectTeamTeacherPersonList(new Page<>(1, -1), teamTeacherClass);
                            List<TeamTeacherClassVO> teacherClassList = page.getRecords();
                            if (CollectionUtils.isNotEmpty(teacherClassList)) {
                                long participantsDoneNum = teacherClassList.stream().filter(item -> item.getAssessmentDoneFlag().equals("1")).count();
                                long participantsToDoNum = teacherClassList.stream().filter(item -> item.getAssessmentDoneFlag().equals("0")).count();
                                //考核人 - 点评
                                resStepVO.setParticipantsDoneNum(participantsDoneNum);
                                resStepVO.setParticipantsToDoNum(participantsToDoNum);
                                resStepVO.setParticipantsAllNum(teacherClassList.size());
                            }
                        }

                        //提交状态
                        if ("1".equals(resStepVO.getExamMode()) || "2".equals(resStepVO.getExamMode())) {
                            // For exam modes "1" and "2" the teacher is the appraisee; submission
                            // status is looked up for mode "1" only.
                            resStepVO.setAppraiseeId(teacherId);

                            if ("1".equals(resStepVO.getExamMode())) {
                                List<ExamResult> resultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
                                        .eq(ExamResult::getBatchId, resStepVO.getBatchId())
                                        .eq(ExamResult::getStepId, resStepVO.getStepId())
                                        .eq(ExamResult::getAppraiseeId, teacherId)
                                        .eq(ExamResult::getExamMode, resStepVO.getExamMode()));
                                if (CollectionUtil.isNotEmpty(resultList)) {
                                    // The first matching result's status is copied; for status
                                    // "99" its backReason is shown too.
                                    String submitStatus = resultList.get(0).getSubmitStatus();
                                    resStepVO.setSubmitStatus(submitStatus);
                                    if ("99".equals(submitStatus)) {
                                        resStepVO.setBackReason(resultList.get(0).getBackReason());
                                    }
                                }
                            }
                        }

                        String curExamMode = resStepVO.getExamMode();
                        Long participantsDoneNum = resStepVO.getParticipantsDoneNum();
                        Long participantsToDoNum = resStepVO.getParticipantsToDoNum();
                        String curParticipantsFlag = resStepVO.getParticipantsFlag();
                        // When this batch already has a kept row, its steps with the same exam
                        // mode take this row's reviewer flag and counts. The peek calls run only
                        // because collect ends the stream; the collected list is discarded.
                        if (batchIdSet.contains(examBatchVOList.get(i).getBatchId())) {
                            Long currBatchId = examBatchVOList.get(i).getBatchId();
                            for (int m = 0; m < examBatchVOs.size(); m++) {
                                if (examBatchVOs.get(m).getBatchId().equals(currBatchId)) {
                                    examBatchVOs.get(m).getExamResStepVOList().stream().
                                            filter(obj -> obj.getExamMode().equals(curExamMode))
                                            .peek(obj -> obj.setParticipantsFlag(curParticipantsFlag))
                                            .peek(obj -> obj.setParticipantsToDoNum(participantsToDoNum))
                                            .peek(obj -> obj.setParticipantsDoneNum(participantsDoneNum))
                                            .collect(Collectors.toList());
                                }
                            }
                        }
                    }
                    // 进度
                    boolean studentExamDone = false;
                    // effectiveNum counts steps whose "effective_" plus step id entry is "1"; a
                    // step without that entry keeps the total below the step count.
                    int effectiveNum = 0;
                    Map stepResult = resStepService.getStepResult(batchId, teacherId);
                    if (stepResult != null) {
                        for (int j = 0; j < examResStepVOList.size(); j++) {
                            Long stepId = examResStepVOList.get(j).getStepId();
                            String examMode = examResStepVOList.get(j).getExamMode();
                            // The ratio is cut to a whole number by intValue, so 30.7 is used as
                            // 30.
                            double resultRatio = examResStepVOList.get(j).getResultRatio().intValue();
                            String key = StrUtil.format("progress_{}", stepId);
                            // The step-result values are cast to String, so the provider is
                            // expected to store progress, effective and score entries as strings.
                            String stepPercent = (String) stepResult.get(key);
                            String effectiveKey = StrUtil.format("effective_{}", stepId);
                            String stepIsEffective = (String) stepResult.get(effectiveKey);
                            if ("1".equals(stepIsEffective)) effectiveNum++;
                            if ("2".equals(examMode) && "100%".equals(stepPercent)) {
                                studentExamDone = true;
                            }
                            //结果赋值
                            if (stepResult.get(stepId.toString()) != null) {
                                double score = Double.parseDouble((String) stepResult.get(stepId.toString()));
                                // Rounds score × ratio and then divides by 100, giving two
                                // decimals: score 88.5 with ratio 30 gives round(2655.0)/100 =
                                // 26.55.
                                double result = Math.round(score * resultRatio) / 100.0;
                                examResStepVOList.get(j).setTotalScore(score);
                                examResStepVOList.get(j).setResultScore(result);
                            }
                        }
                    }

                    if (studentExamDone && effectiveNum == examResStepVOList.size()) {//所有环节有效且学生评价进度100%时，该批次才算结束
                        examBatchVOList.get(i).setTimeState("3");
                    }

                    // The first row seen for each batch is kept in the result; later rows only
                    // changed the kept row's steps above.
                    if (!batchIdSet.contains(examBatchVOList.get(i).getBatchId())) {
                        batchIdSet.add(examBatchVOList.get(i).getBatchId());
                        examBatchVOs.add(examBatchVOList.get(i));
                    }
                }
                return examBatchVOs;
            }
        }
        return new ArrayList<>();
    }


    /**
     * 根据批次id 获取预设考核名单
     *
     * @param batchId
     * @return
     */
    @Override
    public List<ExamBatchListVO> getExamBatchListByBatchId(Long batchId) {

        // Delegates to the mapper; the same query feeds the department counts in
        // selectExamBatchListPage and the pair rebuild in setDeptAssement.
        return baseMapper.getExamBatchListByBatchId(batchId);
    }
}
