/*
 * Records per-step scores for an appraised teacher within an exam batch, and reports each step's
 * score and progress. A score submission is saved as an upsert keyed by batch, step and appraisee.
 * The teacher's batch total is then recomputed from all of their steps. When a system parameter is
 * set and the step is a student-evaluation step, every teacher in the same department who has no
 * class also gets the class teachers' average. The read methods turn mapper rows into per-step
 * result lists or into flat maps keyed by step id, with extra entries keyed "progress_" and
 * "effective_".
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.stuwork.team.dto.ExamResStepDTO;
import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.ExamResStepMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.vo.ExamResStepVO;
import com.drarara.stuwork.team.vo.ExamResultVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 评分结果 服务实现类
 */
    @Service
    public class ExamResStepServiceImpl extends BasicServiceImpl<ExamResStepMapper, ExamResStep> implements IExamResStepService {
    private static final Logger log = LoggerFactory.getLogger(ExamResStepServiceImpl.class);
    /**
     * Injected as a lazy proxy, so the batch-list service bean is resolved on its first call
     * rather than when this service is built.
     */
    @Lazy
    @Autowired
    private IExamBatchListService examBatchListService;
    @Autowired
    private ITeacherService teacherService;
    @Autowired
    private ITeamExamFlowStepService flowStepService;

    /**
     * The whole submission runs in one transaction: the upsert, the total recomputation and any
     * no-class batch save. A failure in a later step rolls back the score write.
     */
    @Override
    @Transactional
    public boolean updateStepScore(ExamResStep examResStep, String examMode) {
        // 根据batchId、stepId及被评人,查询中间表中是否已有该记录
        ExamResStep resStep = getOne(Wrappers.<ExamResStep>lambdaQuery()
                .eq(ExamResStep::getBatchId, examResStep.getBatchId())
                .eq(ExamResStep::getStepId, examResStep.getStepId())
                .eq(ExamResStep::getAppraiseeId, examResStep.getAppraiseeId()));

        // 如不存在, 新增
        if (resStep==null){
            // A new record is saved with every field the caller set; only the update branch below
            // is limited to three fields.
            save(examResStep);
        } else {
            // 如果存在,赋值修改分数字段
            resStep.setTotalScore(examResStep.getTotalScore());
            // On update, only score, effectiveness and progress are copied; the batch, step,
            // appraisee and any other incoming fields on the stored row are kept as they were.
            resStep.setIsEffective(examResStep.getIsEffective());
            resStep.setStepProgress(examResStep.getStepProgress());
            // 直接修改
            updateById(resStep);
        }

        // This must run after the save or update so that the recomputed total includes the score
        // just written.
        setExamResult(examResStep.getBatchId(),examResStep.getAppraiseeId());

        // 系统参数 IS_CALCUATE_STUDENT_AVERAGE=1 且当前是"学生评价"类型时, 为同部门未带班教职工提交学生评平均分
        String isCalcuteStudentAverage = ParamCache.getValue("IS_CALCUATE_STUDENT_AVERAGE");
        // Both strings are compared literally; a missing parameter yields null and simply skips
        // the averaging.
        if ("1".equals(isCalcuteStudentAverage) && "2".equals(examMode)){
            boolean flag = submitNoClassTeacherScore(examResStep.getAppraiseeId(), examResStep.getBatchId(), examResStep.getStepId());
            log.info("计算学生评总分.flag = {}",flag);
        }
        return true;
    }

    // 计算,未带班教职工学生评,学生评平均分,并提交
    public boolean submitNoClassTeacherScore(Long teacherId, Long batchId, Long stepId){
        boolean isSuccess = true;
        Teacher teacher = teacherService.getById(teacherId);
        if (teacher != null){
            Long deptId = teacher.getDeptId();
            log.info("deptId = {}",deptId);

            // 根据部门ID,获取名单中,所有该部门的老师在该节点角色为"班级学生评价"的名单
            List<ExamResStepDTO> resStepDTOList = baseMapper.getExamBatchListNoClass(batchId, deptId, stepId);
            log.info("resStepDTOList = {}",resStepDTOList);
            if (CollectionUtil.isNotEmpty(resStepDTOList)){
                // 计算带班教职工已有分数的平均分
                List<Double> scoreList = resStepDTOList.stream()
                        .filter(obj ->"0".equals(obj.getIsNoClassTeacher()) && Func.isNotEmpty(obj.getTotalScore()))
                        .map(ExamResStep::getTotalScore)
                        .collect(Collectors.toList());
                double averageScore = 0.0;
                double scoreSum = scoreList.stream().mapToDouble(o->o).sum();
                // With no scored class teachers the average stays 0.0, and that zero is still
                // assigned to the no-class teachers below.
                if (scoreList.size()>0){
                    averageScore = scoreSum / scoreList.size();
                }
                log.info("学生评平均分.sum = {}, count = {}, averageScore = {}",scoreSum,scoreList.size(),averageScore);

                // Rounds half-up to two decimals. For example, scores 85, 90 and 91 sum to 266;
                // 266 / 3 = 88.666…, which becomes 88.67.
                averageScore = BigDecimal.valueOf(averageScore).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                log.info("Big.averageScore = {}",averageScore);

                // 将平均分赋值给未带班老师
                List<ExamResStepDTO> noClassDTOList = resStepDTOList.stream().filter(obj->"1".equals(obj.getIsNoClassTeacher())).collect(Collectors.toList());

                List<ExamResStep> submitList = new ArrayList<>();

                if (CollectionUtil.isNotEmpty(noClassDTOList)){
                    for (ExamResStepDTO entity:noClassDTOList) {
                        ExamResStep submitEntity = new ExamResStep();
                        // An empty id makes saveOrUpdateBatch insert a new row; an existing id
                        // updates that row.
                        submitEntity.setId(entity.getId());
                        submitEntity.setBatchId(batchId);
                        submitEntity.setStepId(stepId);
                        submitEntity.setAppraiseeId(entity.getTeacherId());
                        submitEntity.setStepProgress(entity.getStepProgress());
                        submitEntity.setIsEffective("1");
                        submitEntity.setTotalScore(averageScore);

                        // 新增
                        if (Func.isEmpty(entity.getId())){
                            submitEntity.setCreateTime(DateUtil.now());
                            submitEntity.setCreateUser(AuthUtil.getUserId());
                        } else{
                            submitEntity.setUpdateTime(DateUtil.now());
                            submitEntity.setUpdateUser(AuthUtil.getUserId());
                        }

                        submitEntity.setIsDeleted(0);
                        submitEntity.setTenantId("000000");
                        submitList.add(submitEntity);
                    }
                    if (CollectionUtil.isNotEmpty(submitList)){
                        log.info("未带班教职工学生评分数.submitList.size = " + submitList.size());
                        isSuccess = saveOrUpdateBatch(submitList);
                    }
                }
            }
        }
        return isSuccess;
    }

    @Override
    public Map getStepResult(Long batchId, Long teacherId){
        Map resMap = new HashMap<>();
        List<ExamResStepVO> resultList = getStepResultList(batchId,teacherId, null);
        if (CollUtil.isEmpty(resultList)){
            return null;
        }

        // ResMap
        for (ExamResStepVO result : resultList) {
            resMap.put(result.getStepId().toString(), result.getTotalScore().toString());

            // Progress is written only when a positive total count exists, which avoids dividing
            // by zero. For example, 3 done of 4 gives "75%".
            if(result.getTotalCnt() != null && result.getTotalCnt() > 0) {
                resMap.put(StrUtil.format("progress_{}", result.getStepId()), StrUtil.format("{}%",
                    (int) Math.rint(100 * result.getExamCnt() / result.getTotalCnt())));
            }
            resMap.put(StrUtil.format("effective_{}", result.getStepId()), result.getIsEffective());
        }
        return resMap;
    }

    // 部门评价各环节得分及进度
    @Override
    public Map getDeptStepResult(Long batchId, Long teacherId){
        Map resMap = new HashMap<>();

        // 是否评价新生
        String isAppraiseNewStudent = ParamCache.getValue("IS_APPRAISE_NEW_STUDENT");

        List<ExamResStepVO> resultList = getDeptStepResultList(batchId,teacherId, isAppraiseNewStudent);
        if (CollUtil.isEmpty(resultList)){
            return null;
        }
        // ResMap
        for (ExamResStepVO result : resultList) {
            resMap.put(result.getStepId().toString(), result.getTotalScore().toString());

            if(result.getTotalCnt() != null && result.getTotalCnt() > 0) {
                resMap.put(StrUtil.format("progress_{}", result.getStepId()), StrUtil.format("{}%",
                        (int) Math.rint(100 * result.getExamCnt() / result.getTotalCnt())));
            }
        }
        return resMap;
    }

    @Override
    public List<ExamResStepVO> getStepResultList(Long batchId, Long teacherId, String deptId){

        List<ExamResStepVO> resultList = baseMapper.getStepResultList(batchId,teacherId);
        if (CollUtil.isEmpty(resultList)){
            return null;
        }
        // ResMap
        resultList.stream().forEach(result -> {
                Map<String, String> condition = new HashMap<>();
                condition.put("teacherId",teacherId.toString());
                condition.put("batchId",batchId.toString());
                List<Map<String, Object>> countList =  DataSetUtils.getData("base_student_count_by_teacher", condition);
                int cntStu = 0;
                if (CollUtil.isNotEmpty(countList)) {
                    cntStu = Integer.valueOf(countList.get(0).get("CNT").toString());
                }
                if ("2".equals(result.getExamMode())){
                    cntStu = baseMapper.getStuCountByTeacherId(teacherId);
                    result.setTotalCnt(cntStu);
                }else if ("5".equals(result.getExamMode())){
                    Map map = examBatchListService.getMutualNum(batchId, teacherId,result.getStepId());
                    // Without mutual-evaluation data, the row keeps the counts the mapper
                    // returned.
                    if (map != null) {
                        int participantsAllNum = (Integer) map.get("respondentsAllNum");// 本阶段参与者总数
                        Integer participantsDoneNum = Integer.parseInt(String.valueOf(map.get("respondentsDoneNum")));// 本阶段参与者完成数
                        result.setTotalCnt(participantsAllNum);
                        result.setExamCnt(participantsDoneNum);
                    }
                }else if ("3".equals(result.getExamMode())){
                    result.setTotalCnt(1);
                    int examCnt = baseMapper.getExamCntForDeptOrOther(batchId,result.getStepId(),teacherId,result.getExamMode());
                    result.setExamCnt(examCnt);
                }else  if ("4".equals(result.getExamMode()) && StrUtil.isNotBlank(deptId)){
                    ExamResultVO examResultVO = new ExamResultVO();
                    examResultVO.setBatchId(batchId);
                    examResultVO.setStepId(result.getStepId());
                    examResultVO.setAppraiseeId(teacherId);
                    examResultVO.setExamMode(result.getExamMode());
                    examResultVO.setDeptId(deptId);
                    // 获取流程节点的评分角色
                    TeamExamFlowStep flowStep = flowStepService.getById(result.getStepId());
                    if (flowStep != null){
                        // Spaces are removed from the stored role list before it is used as the
                        // role-and-scope lookup key.
                        String scoreRole = flowStep.getScoreRole().replace(" ", "");
                        if (StrUtil.isNotBlank(scoreRole)){
                            List<Map<String,String>> scopeRoleList = baseMapper.getRoleAndScopeTypeMap(scoreRole);
                            examResultVO.setScoreRoleList(scopeRoleList);
                        }
                    }


                    List<ExamResultVO> otherResultList = baseMapper.getResultDetailForOtherList(examResultVO);
                    // The total is the number of detail rows that match the batch, step,
                    // appraisee, department and scoring roles.
                    result.setTotalCnt(otherResultList.size());
                    int examCnt = baseMapper.getExamCntForDeptOrOther(batchId,result.getStepId(),teacherId,result.getExamMode());
                    result.setExamCnt(examCnt);
                }
            String scoreRole = result.getScoreRole();
            String scoreRoleName = getRoleNamesByRoleIds(scoreRole);
            result.setScoreRoleName(scoreRoleName);
        });

        return resultList;
    }

    /**
     * Resolves role ids to their names joined with commas. A null input gives null; ids that match
     * no role names give an empty string.
     */
    private String getRoleNamesByRoleIds(String roleIds) {
        if (Objects.isNull(roleIds)){
            return null;
        }

        String roleNames = "";
        List<String> roleNameList = baseMapper.getRoleNamesByRoleIds(roleIds);
        if(!CollectionUtils.isEmpty(roleNameList)){
           roleNames = StringUtils.join(roleNameList, ",");
        }
        return roleNames;
    }

    // 按各环节有效分数及结果占比计算总分并更新
    private boolean setExamResult(Long batchId, Long teacherId){
        double totalScore = 0;
        double stepScore = 0;
        List<ExamResStepVO> resList = baseMapper.getStepResultByTeacherId(batchId,teacherId);
        for(ExamResStepVO vo : resList) {
            stepScore = vo.getTotalScore()==null ? 0 : vo.getTotalScore();
            if("1".equals(vo.getIsEffective())) {
                // intValue truncates the ratio before scaling, so a ratio of 40.5 counts as 40.
                stepScore = stepScore * vo.getResultRatio().intValue() / 100.0;
            } else {
                stepScore = 0;
            }
            totalScore += stepScore;
        }
        return examBatchListService.updateScore(batchId, teacherId, totalScore);
    }

    @Override
    public List<ExamResStepVO> getDeptStepResultList(Long batchId, Long teacherId,String isAppraisNewStudent){

        List<ExamResStepVO> resultList = baseMapper.getDeptStepResultList(batchId,teacherId,isAppraisNewStudent);
        if (CollUtil.isEmpty(resultList)){
            return null;
        }
        // ResMap
        resultList.stream().forEach(result -> {
            // The condition does not vary by row, so the same dataset query is repeated once per
            // step.
            Map<String, String> condition = new HashMap<>();
            condition.put("teacherId",teacherId.toString());

            List<Map<String, Object>> countList =  DataSetUtils.getData("base_student_count_by_dept", condition);

            int cntStu = 0;
            if (CollUtil.isNotEmpty(countList)) {
                cntStu = Integer.valueOf(countList.get(0).get("CNT").toString());
            }
            result.setTotalCnt(cntStu);
        });

        return resultList;
    }

    @Override
    public Map getStepResultNoScore(Long batchId, Long teacherId){
        Map resMap = new HashMap<>();
        List<ExamResStep> resultList = list(Wrappers.<ExamResStep>lambdaQuery()
                .eq(ExamResStep::getBatchId, batchId)
                .eq(ExamResStep::getAppraiseeId, teacherId));
        if (CollUtil.isEmpty(resultList)){
            return null;
        }
        // ResMap
        for (ExamResStep result : resultList) {
            resMap.put(result.getStepId().toString(), "1");
        }
        return resMap;
    }

    @Override
    public List<Map<String, String>> getRoleAndScopeTypeMap(String scoreRole){
        return baseMapper.getRoleAndScopeTypeMap(scoreRole);
    }

    @Override
    public int getStuCountByTeacherId(Long teacherId){
        return baseMapper.getStuCountByTeacherId(teacherId);
    }

}
