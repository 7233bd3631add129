/*
 * Stores exam-flow steps through the generic MyBatis-Plus service. It adds one lookup of the step
 * that matches a batch and an exam mode.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.TeamExamFlowStepMapper;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;

import org.springframework.stereotype.Service;

/**
 * 考核流程步骤 服务实现类
 */
@Service
public class TeamExamFlowStepServiceImpl extends ServiceImpl<TeamExamFlowStepMapper, TeamExamFlowStep> implements ITeamExamFlowStepService {


    @Override
    public TeamExamFlowStep getStepByBatchAndMode(Long batchId, String examMode) {
        // The query is defined by the mapper; its result is returned unchanged.
        return baseMapper.getStepByBatchAndMode(batchId, examMode);
    }
}
