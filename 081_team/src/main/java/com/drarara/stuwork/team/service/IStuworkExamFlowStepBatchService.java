package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 */
public interface IStuworkExamFlowStepBatchService extends BasicService<StuworkExamFlowStepBatch> {
	/**
	 * 考核批次绑定相关步骤数据查询
	 */
	TeamExamFlowVO batchFlowDetail(StuworkExamFlowStepBatch stepBatch);

	/**
	 * 保存/修改辅导员考核流程步骤数据
	 */
	boolean saveOrUpdateBatchFlow(ExamBatchVO examBatchVO);

	/**
	 * 批次 查询相关步骤数据
	 */
	List<TeamExamFlowStepVO> getExamMethodRuleByBatchId(
			Long batchId, String oriStepId, String type);
}
