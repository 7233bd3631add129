package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 流程流程步骤 服务类
 *
 */
public interface IStuworkExamFlowStepBatchService extends BasicService<StuworkExamFlowStepBatch> {

    /**
     * 获取阶段详情信息
     *
     * @param stepBatch
     * @return TeamExamFlowVO
     */
    TeamExamFlowVO batchFlowDetail(StuworkExamFlowStepBatch stepBatch);

    /**
     * 保存或更新流程
     *
     * @param examBatch
     * @return
     */
    boolean saveOrUpdateBatchFlow(ExamBatchVO examBatch);
}
