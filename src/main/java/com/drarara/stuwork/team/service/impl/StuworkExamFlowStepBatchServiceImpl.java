/*
 * Builds and saves the per-batch copy of an exam flow's steps. batchFlowDetail returns a flow with
 * its step list: the flow's template steps when no batch is given, otherwise the steps already
 * stored for that batch. saveOrUpdateBatchFlow takes the batch's time window from its steps, saves
 * the batch, calls the roster setup for a newly created batch, then replaces the batch's stored
 * steps with the submitted ones, all in one transaction.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.StuworkExamFlowStepBatchMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.IStuworkExamFlowStepBatchService;
import com.drarara.stuwork.team.service.ITeamExamFlowService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.http.util.Asserts;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
@AllArgsConstructor
public class StuworkExamFlowStepBatchServiceImpl extends BasicServiceImpl<StuworkExamFlowStepBatchMapper, StuworkExamFlowStepBatch> implements IStuworkExamFlowStepBatchService {

    private ITeamExamFlowStepService teamExamFlowStepService;

    private IExamBatchService examBatchService;

    private ITeamExamFlowService teamExamFlowService;

    private IExamResultService  examResultService;

    @Lazy
    @Autowired
    private IExamBatchListService  examBatchListService;

    @Override
    public TeamExamFlowVO batchFlowDetail(StuworkExamFlowStepBatch entity){
        // A null flow id makes Asserts throw IllegalStateException before any query runs.
        Asserts.notNull(entity.getFlowId(),"考核流程不得为空！");
        Long batchId = entity.getBatchId();
        TeamExamFlow teamExamFlow = new TeamExamFlow();
        teamExamFlow.setId(entity.getFlowId());
        // The query wrapper is built from an entity with only the id set, so it matches that
        // single flow.
        TeamExamFlow detail = teamExamFlowService.getOne(Condition.getQueryWrapper(teamExamFlow));
        TeamExamFlowVO vo = BeanUtil.copyProperties(detail,TeamExamFlowVO.class);
        List<TeamExamFlowStep> stepList;
        List<StuworkExamFlowStepBatch> stepListNew = null;
        // With no batch yet, the flow's undeleted template steps are turned into unsaved
        // batch-step objects in sortNum order.
        if(Objects.isNull(batchId)){
            stepList = teamExamFlowStepService.list(Wrappers.<TeamExamFlowStep>lambdaQuery()
                    .eq(TeamExamFlowStep::getFlowId, entity.getFlowId())
                    .eq(TeamExamFlowStep::getIsDeleted, 0)
                    .orderByAsc(TeamExamFlowStep::getSortNum));
            stepListNew = stepList.stream().map(teamExamFlowStep -> {
                StuworkExamFlowStepBatch flowStepBatch = new StuworkExamFlowStepBatch();
                BeanUtils.copyProperties(teamExamFlowStep,flowStepBatch);
                // stepId links each batch step back to the template step it was copied from.
                flowStepBatch.setStepId(teamExamFlowStep.getId());
                return flowStepBatch;
            }).collect(Collectors.toList());
            vo.setStepListNew(stepListNew);
        }else{
            // With a batch, the steps already saved for this flow and batch are returned as
            // stored, ordered by sortNum.
            List<StuworkExamFlowStepBatch> stepList1 = list(Wrappers.<StuworkExamFlowStepBatch>lambdaQuery()
                    .eq(StuworkExamFlowStepBatch::getFlowId, entity.getFlowId())
                    .eq(StuworkExamFlowStepBatch::getBatchId, entity.getBatchId())
                    .eq(StuworkExamFlowStepBatch::getIsDeleted,0)
                    .orderByAsc(StuworkExamFlowStepBatch::getSortNum));
            vo.setStepListNew(stepList1);
        }
        return vo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public  boolean saveOrUpdateBatchFlow(ExamBatchVO vo){
        boolean res = true;
        Long id = vo.getId();
        List<StuworkExamFlowStepBatch> stepBatchList = vo.getStepListNew();
        // Only null is rejected here. An empty list passes and makes get() on the next line throw
        // NoSuchElementException, and a step with a null end or start time makes the comparator
        // throw.
        Asserts.notNull(stepBatchList,"考核步骤信息不得为空！");
        // The batch spans the earliest step start to the latest step end, so steps running day 1
        // to 5 and day 3 to 10 give start day 1 and end day 10.
        Date endTime = stepBatchList.stream().max(Comparator.comparing(StuworkExamFlowStepBatch::getEndTime)).get().getEndTime();
        Date startTime = stepBatchList.stream().min(Comparator.comparing(StuworkExamFlowStepBatch::getStartTime)).get().getStartTime();
        List<ExamResult> examResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery().eq(ExamResult::getBatchId, id).eq(ExamResult::getIsDeleted, 0));
        // An existing batch that already has results only gets its time window and update audit
        // fields changed. Every other case saves the whole submitted batch, inserting when it has
        // no id.
        if(Func.isNotEmpty(id)&& CollectionUtil.isNotEmpty(examResultList)){
            ExamBatch entity = examBatchService.getById(id);
            entity.setStartTime(startTime );
            entity.setEndTime(endTime);
            entity.setUpdateUser(AuthUtil.getUserId());
            entity.setUpdateTime(DateUtil.now());
            res = examBatchService.updateById(entity);
        }else{
            vo.setStartTime(startTime);
            vo.setEndTime(endTime);
            res = examBatchService.saveOrUpdate(vo);
        }
        // A null original id means the batch was just inserted, and vo.getId() now holds the
        // generated key used for the roster.
        if(id==null&&res){
            examBatchListService.addRoster(vo.getId(), vo.getExamPost());
        }
        // Existing step rows for this batch and flow are removed first, so the loop below leaves
        // exactly the submitted steps.
        remove(Wrappers.<StuworkExamFlowStepBatch>lambdaQuery().eq(StuworkExamFlowStepBatch::getBatchId, id).eq(StuworkExamFlowStepBatch::getFlowId,vo.getFlowId()));
        stepBatchList.stream().forEach(stepBatch -> {
            // Steps still lacking a stepId fall back to their own id as the template reference.
            if(Objects.isNull(stepBatch.getStepId())){
                stepBatch.setStepId(stepBatch.getId());
            }
            // Clearing the id makes saveOrUpdate insert a fresh row instead of updating the
            // removed one.
            stepBatch.setId(null);
            stepBatch.setFlowId(vo.getFlowId());
            stepBatch.setBatchId(vo.getId());
            stepBatch.setIsDeleted(0);
            saveOrUpdate(stepBatch);
        });
        // Only the batch save result is returned, since the step saves' results are not collected.
        return res;
    }


}
