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
 *  服务类
 *
 * 
 * 
 */
public interface IExamBatchService extends BasicService<ExamBatch> {

	/**
	 * 根据条件查询自定义分页
	 *
	 * @param page
	 * @param examBatch
	 * @return
	 */
	IPage<ExamBatchVO> selectExamBatchPage(IPage<ExamBatchVO> page, ExamBatchVO examBatch);

	/**
	 * 根据考核对象查询考核步骤
	 * @param stepId
	 * @return
	 */
	List<TeamExamFlowStep> getFlowStepByBatchId(Long stepId);

	/**
	 * 根据考核步骤查询考核表格
	 * @param step
	 * @return
	 */

	List<Map> getTableHeaderByBatchId(Long step);

	/**
	 * 提交考核内容
	 * @param entity
	 * @return
	 */
	R submitBatch(ExamBatch entity);

	/**
	 * 查询可编辑考核批次
	 * @return
	 */
	List<ExamBatchVO> getBatchList();
}
