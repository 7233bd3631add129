/*
 * Flow-step service: standard create, read, update and delete come from ServiceImpl, and two
 * lookups by batch id are passed straight to mapper queries.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.TeamExamFlowStepMapper;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;

import org.springframework.stereotype.Service;

/**
 * 考核流程步骤表(班导师)
 *
 */
@Service
public class TeamExamFlowStepServiceImpl extends ServiceImpl<TeamExamFlowStepMapper, TeamExamFlowStep> implements ITeamExamFlowStepService {


    @Override
    public TeamExamFlowStep getStepByBatchAndStep(Long batchId, Long stepId) {
        // Finds the step matching both the batch and step ids.
        return baseMapper.getStepByBatchAndStep(batchId,stepId);
    }

    @Override
    public TeamExamFlow getExamFlowByBatchId(Long batchId) {
        return baseMapper.getExamFlowByBatchId(batchId);
    }

}
