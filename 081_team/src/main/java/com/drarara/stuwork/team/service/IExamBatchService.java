package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.vo.ExamBatchVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 考核批次表 服务类
 */

public interface IExamBatchService extends BasicService<ExamBatch> {

	/**
	 * 考核批次分页列表查询接口
	 */
	IPage<ExamBatchVO> selectExamBatchPage(IPage<ExamBatchVO> page, ExamBatchVO examBatch);

	/**
	 * 获取流程数据
	 * @param id
	 * @return
	 */
	List<TeamExamFlowStep> getFlowStepByBatchId(Long id);

	/**
	 * 表头显示
	 * @param id
	 * @return
	 */
	List<Map> getTableHeaderByBatchId(Long id);


	/**
	 * 考核表显示
	 * @param id
	 * @return
	 */
	List<Map> getExamTableHeaderByBatchId(Long id);

	/**
	 * 考核批次 提交辅导员
	 * @param examBatch
	 * @return
	 */
	R submitBatch(ExamBatch examBatch);

	/**
	 * 获取考核批次
	 * @return
	 */
	List<ExamBatchVO> getBatchList(String type, String Year);


	/**
	 * Returns R instead of boolean, so a refused delete can carry a message back to the caller.
	 */
	R deleteByIds(List<Long> asList);
}
