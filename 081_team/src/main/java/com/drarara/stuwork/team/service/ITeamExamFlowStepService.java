/*
 * Extends MyBatis-Plus IService for TeamExamFlowStep and adds lookups that resolve a step, or its
 * whole flow, from a batch id.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;

/**
 *  服务类
 */
public interface ITeamExamFlowStepService extends IService<TeamExamFlowStep> {

	TeamExamFlowStep getStepByBatchAndStep(Long batchId, Long stepId);

	TeamExamFlow getExamFlowByBatchId(Long batchId);
}
