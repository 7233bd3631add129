package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;

/**
 *  服务类
 *
 * 
 * 
 */
public interface ITeamExamFlowStepService extends IService<TeamExamFlowStep> {
    /**
     * 根据考核批次id和考核对象
     * @param batchId
     * @param examMode
     * @return
     */
    public TeamExamFlowStep getStepByBatchAndMode(Long batchId,String examMode);
}
