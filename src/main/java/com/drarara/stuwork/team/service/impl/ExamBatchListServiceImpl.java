/*
 * Keeps each assessment batch's roster of teachers in step with the teacher client's list for the
 * batch's post, and serves paged unassessed and result lists, participation toggles, score updates
 * and export tables. The paged result and export methods add per-step results that come from the
 * step result service, one call per row. getExportListHeader fills the flowStepMap field, and
 * getExportListData walks that map to lay out step columns, so the header must be built first.
 * Both calls must go to the same bean, which keeps that one field for every caller.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.ExamBatchListMapper;
import com.drarara.stuwork.team.mapper.ExamBatchMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.vo.ExamBatchListVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 考核批次参加人员服务类
 */
@Service
public class ExamBatchListServiceImpl extends ServiceImpl<ExamBatchListMapper, ExamBatchList> implements IExamBatchListService {

    /**
     * Set only through the constructor below.
     */
    private ITeacherClient teacherClient;
    private ExamBatchMapper examBatchMapper;
    @Lazy
    private IExamBatchService examBatchService;
    @Lazy
    private IExamResStepService resStepService;

    /** 参加考核状态 未参加 */
    private static final String IS_EXAM_NO = "0";
    /** 参加考核状态 已参加 */
    private static final String IS_EXAM_YES = "1";
    /** 批次名单分配状态 已分配 */
    private static final String ALLOCATION_STATUS_YES = "1";

    /** 初始考核结果 */
    private static final String INIT_EXAM_RESULT = "0";

    /**
     * Maps the step id as a string to its step, in the order the mapper returns steps. It is
     * rebuilt by getExportListHeader and read by getExportListData, so the key order decides the
     * order of the export step columns.
     */
    private Map<String, TeamExamFlowStep> flowStepMap;
    /**
     * 未考核名单分页
     * @param page 分页参数
     * @param examBatchList 筛选参数
     * @return 名单
     */
    @Override
    public IPage<ExamBatchListVO> selectExamBatchListPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        /**
         * 获取后台所有老师信息，并且去掉已经存在的 增加未有的
         */
        ExamBatch examBatch = examBatchService.getById(examBatchList.getBatchId());
        // Syncs the roster with the current teachers for the batch's post before the query runs,
        // so the page shows newly added teachers and drops teachers who have left the post.
        this.updateExamBatchList(examBatchList.getBatchId(), examBatch.getExamPost());
        // Wraps the key for a SQL LIKE match and writes it back into the caller's filter object,
        // e.g. "Li" becomes "%Li%".
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectNoExamPage(page, examBatchList));
    }

    /**
     * 考核结果分页
     * @param page 分页参数
     * @param examBatchList 筛选参数
     * @return 考核结果
     */
    @Override
    public IPage<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        // Returns null instead of an empty page when no batch is given.
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        List<ExamBatchListVO> rosterList = baseMapper.selectExamResultPage(page, examBatchList);
        // Adds each row's step results with a separate service call, so a page of 20 rows costs 20
        // calls.
        rosterList.stream().forEach(roster -> {
            Map stepResult = resStepService.getStepResult(roster.getBatchId(), roster.getTeacherId());
            roster.setStepResult(stepResult);
        });
        return page.setRecords(rosterList);
    }

    /**
     * 考核结果以及排名分页
     * @param page 分页参数
     * @param examBatchList 筛选参数
     * @return 考核结果及排名
     */
    @Override
    public IPage<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchList) {
        if (Objects.isNull(examBatchList.getBatchId())) {
            return null;
        }
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey() + "%");
        }
        List<ExamBatchListVO> rosterList = baseMapper.selectExamResultRankPage(page, examBatchList);
        // Same per-row step result lookup as the unranked result page.
        rosterList.stream().forEach(roster -> {
            Map<?, ?> stepResult = resStepService.getStepResult(roster.getBatchId(), roster.getTeacherId());
            roster.setStepResult(stepResult);
        });
        return page.setRecords(rosterList);
    }

    /**
     * 添加考核人员
     * @param batchId 考核批次ID
     * @param currentPosition 考核岗位
     * @return 是否成功
     */
    @Override
    @Transactional
    public boolean addRoster(Long batchId, String currentPosition) {
        // A failed call or null data stops the roster build with a ServiceException before any row
        // is saved.
        R<List<Teacher>> teacherListR = teacherClient.listByCurrentPosition(currentPosition);
        if (!teacherListR.isSuccess() || Objects.isNull(teacherListR.getData())) {throw new ServiceException("获取教职工失败");}
        List<Teacher> teacherList = teacherListR.getData();
        List<ExamBatchList> examBatchLists = new ArrayList<>(teacherList.size());
        // Every teacher is added as taking part ("1") with an initial result of "0".
        for (Teacher teacher : teacherList) {
            ExamBatchList examBatchList = new ExamBatchList();
            examBatchList.setBatchId(batchId);
            examBatchList.setTeacherId(teacher.getId());
            examBatchList.setIsExam(IS_EXAM_YES);
            examBatchList.setIsDeleted(0);
            examBatchList.setExamResult(INIT_EXAM_RESULT);
            examBatchLists.add(examBatchList);
        }
        boolean saveBatchResult = super.saveBatch(examBatchLists);
        // The batch is marked allocated only after the roster rows are saved. The method returns
        // true only if that batch update changed a row.
        if (saveBatchResult) {
            // 更新考核批次状态
            ExamBatch examBatch = examBatchMapper.selectById(batchId);
            examBatch.setAllocationStatus(ALLOCATION_STATUS_YES);
            int updateResult = examBatchMapper.updateById(examBatch);
            return updateResult > 0;
        }
        return false;
    }

    /**
     * 参加考核的 老师组合列表
     * @param batchId 考核批次主键
     * @return 老师信息
     */
    @Override
    public List<Map<String, String>> teacherInfoList(Long batchId) {
        // Only the batch id is set, so the mapper filters on the batch alone.
        ExamBatchList examBatchList = new ExamBatchList();
        examBatchList.setBatchId(batchId);
        List<ExamBatchListVO> examBatchListVOList = baseMapper.selectTeacherList(examBatchList);
        // Returns null, not an empty list, when the batch has no teachers.
        if (Objects.isNull(examBatchListVOList) || examBatchListVOList.size() == 0) {
            return null;
        }
        List<Map<String, String>> resultList = new ArrayList<>(examBatchListVOList.size());
        for (ExamBatchListVO examBatchListVO : examBatchListVOList) {
            if (Objects.isNull(examBatchListVO)) {continue;}
            Map<String, String> map = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            // Each part is prefixed with "-", and substring(1) drops the first dash. For example,
            // name Li, number 1001, no dept and post P gives "Li-1001-P".
            sb.append("-").append(examBatchListVO.getTeacherName()).append("-").append(examBatchListVO.getTeacherNo());
            if (!Objects.isNull(examBatchListVO.getDeptName())) {sb.append("-").append(examBatchListVO.getDeptName());}
            if (!Objects.isNull(examBatchListVO.getCurrentPosition())) {sb.append("-").append(examBatchListVO.getCurrentPosition());}
            map.put("name", sb.toString().substring(1));
            // The value is the roster row id, not the teacher id, so callers can pass it on to
            // updateIsExam.
            map.put("value", examBatchListVO.getId().toString());
            resultList.add(map);
        }
        return resultList;
    }

    /**
     * 获取某一批次的 所有老师的ID信息
     * @param batchId 考核批次ID
     * @return 老师ID
     */
    @Override
    public List<String> listTeacherId(Long batchId) {
        // Only teachers marked as taking part ("1") are returned. The method gives null when there
        // are none.
        List<ExamBatchList> examBatchLists = list(Wrappers.<ExamBatchList>lambdaQuery()
                .eq(ExamBatchList::getBatchId, batchId)
                .eq(ExamBatchList::getIsExam, IS_EXAM_YES));
        if (Objects.isNull(examBatchLists) || examBatchLists.size()==0) {return null;}
        List<String> resultList = new ArrayList<>(examBatchLists.size());
        for (ExamBatchList examBatchList : examBatchLists) {
            String teacherId = examBatchList.getTeacherId().toString();
            resultList.add(teacherId);
        }
        return resultList;
    }

    /**
     * 保存更新
     * @param batchId 批次ID
     * @param teacherIdList 教职工ID
     * @return 是否成功
     */
    @Override
    @Transactional
    public boolean submit(Long batchId, List<String> teacherIdList) {
        // teacherIdList 为参加考核的老师ID, 在其中的更新为参加考核
        // 不在其中的更新为不参加考核
        LambdaUpdateWrapper<ExamBatchList> updateWrapper = new LambdaUpdateWrapper<>();
        // 更新为参加考核
        updateWrapper.eq(ExamBatchList::getBatchId, batchId)
                .in(ExamBatchList::getTeacherId, teacherIdList)
                .set(ExamBatchList::getIsExam, IS_EXAM_YES);
        // The first update marks the listed teachers as taking part. clear() then resets both the
        // conditions and the set clauses, so the second update marks every other teacher in the
        // batch as not taking part. The method returns true whatever row counts the two updates
        // report.
        super.update(updateWrapper);
        updateWrapper.clear();
        // 更新为不参加考核
        updateWrapper.eq(ExamBatchList::getBatchId, batchId)
                .notIn(ExamBatchList::getTeacherId, teacherIdList)
                .set(ExamBatchList::getIsExam, IS_EXAM_NO);
        super.update(updateWrapper);
        return true;
    }

    /**
     * 修改考核总结果
     * @param batchId 考核批次ID
     * @param teacherId 教职工ID
     * @param totalScore 综合分数
     * @return 是否成功
     */
    @Override
    public boolean updateScore(Long batchId, Long teacherId, Integer totalScore) {
        // Finds the single roster row for this teacher in this batch. If none exists, nothing is
        // written.
        ExamBatchList roster = this.getOne(Wrappers.<ExamBatchList>lambdaQuery()
                .eq(ExamBatchList::getTeacherId, teacherId)
                .eq(ExamBatchList::getBatchId, batchId));
        if (roster == null) {
            return false;
        }
        // The score is stored as text, e.g. 85 becomes "85". totalScore must not be null.
        roster.setExamResult(totalScore.toString());
        return this.updateById(roster);
    }

    /**
     * 修改是否参加考核
     * @param ids 名单ids
     * @param isExam 是否参加考核
     * @return 是否成功
     */
    @Override
    public boolean updateIsExam(List<Long> ids, boolean isExam) {
        // Applies the same flag to every roster row id given.
        LambdaUpdateWrapper<ExamBatchList> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.in(ExamBatchList::getId, ids);
        if (isExam) {
            updateWrapper.set(ExamBatchList::getIsExam, IS_EXAM_YES);
        } else {
            updateWrapper.set(ExamBatchList::getIsExam, IS_EXAM_NO);
        }
        return super.update(updateWrapper);
    }

    /**
     * 导出表头
     * @param batchId 批次主键
     * @return 表头
     */
    @Override
    public List<List<String>> getExportListHeader(Long batchId, boolean isRank) {
        // A fresh map is made on each call, so steps from an earlier batch don't leak into this
        // export.
        flowStepMap = new LinkedHashMap<>();
        String[] baseHeader;
        // The rank export adds the total rank and dept rank columns. Their position must match the
        // isRank branch in getExportListData.
        if (isRank) {
            baseHeader = new String[]{"姓名", "工号", "所在院系", "考核岗位", "批次", "考核结果", "总排名", "院系排名"};
        } else {
            baseHeader = new String[]{"姓名", "工号", "所在院系", "考核岗位", "批次", "考核结果"};
        }
        List<TeamExamFlowStep> flowStepList = examBatchMapper.getFlowStepByBatchId(batchId);
        List<List<String>> resultHeader = new ArrayList<>(baseHeader.length + flowStepList.size());
        // Each column header is a one-element list, which gives a single header row.
        for (String str : baseHeader) resultHeader.add(Collections.singletonList(str));
        // Each step adds a column with its name. A step with exam mode "1" adds a progress column
        // right after it. For example, 6 base columns plus step A (mode "1") and step B give 9
        // columns.
        for (TeamExamFlowStep step : flowStepList) {
            resultHeader.add(Collections.singletonList(step.getStepName()));
            flowStepMap.put(step.getId().toString(), step);
            if ("1".equals(step.getExamMode())) {
                String str = StrUtil.format("{}进度", step.getStepName());
                resultHeader.add(Collections.singletonList(str));
                flowStepMap.put(step.getId().toString(), step);
            }
        }
        return resultHeader;
    }

    /**
     * 导出结果查询
     * @param examBatchList 参数
     * @return 数据
     */
    @Override
    public List<List<Object>> getExportListData(ExamBatchListVO examBatchList, boolean isRank) {
        // The key is trimmed here, unlike in the page queries, before it is wrapped for LIKE.
        if (StrUtil.isNotBlank(examBatchList.getQueryKey())) {
            examBatchList.setQueryKey("%" + examBatchList.getQueryKey().trim() + "%");
        }
        List<List<Object>> resultList = new ArrayList<>();
        List<ExamBatchListVO> batchListVOS = baseMapper.selectExamResultList(examBatchList);
        // The dictionary "jzgzw" turns the stored post code into its label. A code missing from
        // the dictionary exports as null.
        Map<String, String> jzgzw = DictCache.getKeyValueMap("jzgzw");
        // Returns null when nothing matches.
        if (CollUtil.isEmpty(batchListVOS)) {
            return null;
        }
        for (ExamBatchListVO batchListVO : batchListVOS) {
            List<Object> list = new ArrayList<>();
            list.add(batchListVO.getTeacherName());
            list.add(batchListVO.getTeacherNo());
            list.add(batchListVO.getDeptName());
            list.add(jzgzw.get(batchListVO.getCurrentPosition()));
            list.add(batchListVO.getBatchName());
            list.add(batchListVO.getExamResult());
            if (isRank) {
                list.add(batchListVO.getSchoolRank());
                list.add(batchListVO.getDeptRank());
            }
            Map<String, ?> stepResultMap = resStepService.getStepResult(batchListVO.getBatchId(), batchListVO.getTeacherId());
            // A teacher with no step results gets only the base columns, so that row is shorter
            // than the header.
            if (CollUtil.isEmpty(stepResultMap)) {
                resultList.add(list);
                continue;
            }
            // Walks flowStepMap in header order so each value lands under its step column. This
            // needs getExportListHeader to have run first.
            for (String key : flowStepMap.keySet()) {
                Object value = stepResultMap.get(key);
                // String.valueOf turns a missing value into "null", which is exported as "0".
                String valueStr = String.valueOf(value);
                if (Objects.equals(valueStr, "null")) {
                    list.add("0");
                } else {
                    list.add(valueStr);
                }
                TeamExamFlowStep step = flowStepMap.get(key);
                if (Objects.equals("1", step.getExamMode())) {
                    // Progress values are read with the key "progress_<stepId>", the same prop
                    // that getTableHeaderByBatchId gives progress columns.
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
        return resultList;
    }




    /**
     * 获取工号老师和批次中的老师名单比较，批次中的并不在工号中的 更新老师
     * @param batchId 考核批次ID
     * @param currentPosition 教师岗位
     */
    private void updateExamBatchList(Long batchId, String currentPosition) {
        // Works out a two-way difference between the teachers now holding the post and the
        // teachers on the roster. For example, teachers {1,2,3} and roster {2,3,4} add teacher 1
        // and remove teacher 4.
        R<List<Teacher>> teacherListR = teacherClient.listByCurrentPosition(currentPosition);
        if (!teacherListR.isSuccess() || Objects.isNull(teacherListR.getData())) {throw new ServiceException("获取教职工失败");}
        List<Teacher> teacherList = teacherListR.getData();
        Set<Long> teacherIdSet = teacherList.stream().map(teacher -> teacher.getId()).collect(Collectors.toSet());
        teacherList.clear();
        List<ExamBatchList> examBatchList = super.list(Wrappers.<ExamBatchList>lambdaQuery().eq(ExamBatchList::getBatchId, batchId));
        Set<Long> examTeacherSet = examBatchList.stream().map(ExamBatchList::getTeacherId).collect(Collectors.toSet());
        examBatchList.clear();
        // 集合A - 集合B = 集合A与集合B的差集（即：得到的结果仅在集合A中出现的元素，而其他元素不会出现在结果中）。
        Set<Long> tempSet = CollUtil.newHashSet(teacherIdSet);
        // 截取工号老师集合与批次老师集合 拿到批次老师没有的
        teacherIdSet.removeAll(examTeacherSet);
        // 如果teacherIdSet不为0，说明工号老师有新增，则拿到工号老师，新增批次老师
        if (CollUtil.isNotEmpty(teacherIdSet)) {
            List<ExamBatchList> addList = new ArrayList<>(teacherIdSet.size());
            for (Long teacherId : teacherIdSet) {
                // Null teacher ids are skipped so that no roster row is saved without a teacher.
                if (Objects.isNull(teacherId)) {continue;}
                ExamBatchList ebl = new ExamBatchList();
                ebl.setBatchId(batchId);
                ebl.setTeacherId(teacherId);
                // New rows get the same defaults as in addRoster: taking part, with result "0".
                ebl.setIsExam(IS_EXAM_YES);
                ebl.setIsDeleted(0);
                ebl.setExamResult(INIT_EXAM_RESULT);
                addList.add(ebl);
            }
            super.saveBatch(addList);
        }
        // 截取批次老师集合与工号老师集合 拿到工号老师没有的
        examTeacherSet.removeAll(tempSet);
        // 如果examTeacherSet不为0，说明批次老师有删除，则拿到批次老师，删除批次老师
        if (CollUtil.isNotEmpty(examTeacherSet)) {
            // Removes only this batch's rows for teachers who no longer hold the post.
            LambdaQueryWrapper<ExamBatchList> queryWrapper = Wrappers.<ExamBatchList>lambdaQuery()
                    .eq(ExamBatchList::getBatchId, batchId)
                    .in(ExamBatchList::getTeacherId, examTeacherSet);
            this.remove(queryWrapper);
        }
    }

    /**
     * Receives every collaborator. The flowStepMap passed in is replaced on each
     * getExportListHeader call.
     */
    public ExamBatchListServiceImpl(final ITeacherClient teacherClient, final ExamBatchMapper examBatchMapper,
                                    final IExamBatchService examBatchService, final IExamResStepService resStepService,
                                    final Map<String, TeamExamFlowStep> flowStepMap) {
        this.teacherClient = teacherClient;
        this.examBatchMapper = examBatchMapper;
        this.examBatchService = examBatchService;
        this.resStepService = resStepService;
        this.flowStepMap = flowStepMap;
    }

    /**
     * Lists teachers by department. Unlike the batch overload, this one uses the teacher id as the
     * value and never returns null.
     */
    @Override
    public List<Map<String, String>> teacherInfoList(String deptId) {
        List<Map<String, String>> resultList = new ArrayList<>();
        for (ExamBatchListVO vo : baseMapper.selectTeamTeacherList(deptId)) {
            Map<String, String> map = new HashMap<>();
            // The label is "name-number", with "-dept" added only when a department is present.
            map.put("name", vo.getTeacherName() + "-" + vo.getTeacherNo() + (Objects.isNull(vo.getDeptName()) ? "" : "-" + vo.getDeptName()));
            map.put("value", vo.getTeacherId().toString());
            resultList.add(map);
        }
        return resultList;
    }
}
