/*
 * Declares the service for ExamResult records on top of BasicService's CRUD: paged queries of
 * results and of people not yet examined, score submission and department appraisal, export to
 * ExamPlusScoreTemplate rows, and per-step result lookups. Several operations return the
 * framework's R wrapper instead of a bare value, so the outcome and any payload travel together.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.vo.ExamResultVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 */
public interface IExamResultService extends BasicService<ExamResult> {

	/**
	 * 分页查询
	 */
	IPage<ExamResultVO> selectExamResultPage(IPage<ExamResultVO> page, ExamResultVO examResult);

	/**
	 * 分页查询
	 */
	IPage<ExamResultVO> selectDeptExamResultPage(IPage<ExamResultVO> page, ExamResultVO examResult);

	/**
	 * 提交成绩
	 * @param examResultVO
	 * @return
	 */
	R submitResult(ExamResultVO examResultVO);

    R deptAppraise(ExamResultVO examResultVO);

	ExamResultVO getAppraiseDetail(ExamResultVO examResultVO);

	/**
	 * 获取未考核名单
	 * @param examResult 当前用户id
	 * @return List
	 */
	Map getNotAppraiseList(ExamResult examResult);

	IPage<ExamResultVO> getNoExamResultPage(IPage<ExamResultVO> page, ExamResultVO detail);

	IPage<ExamResultVO> getNoDeptExamResultPage(IPage<ExamResultVO> page, ExamResultVO detail);

	List<ExamPlusScoreTemplate> export(ExamResultVO detail);

	R checkIsAppraised(ExamResultVO examResult);

	/**
	 * Unlike the other R-returning methods here, this one types its payload as a list of
	 * TeamExamFlowStep.
	 */
	R<List<TeamExamFlowStep>> getViewStepByBatchId(TeamExamFlowStepVO teamExamFlowStepVO);

	IPage<ExamResultVO> getExamResultDetail(IPage<ExamResultVO> page, ExamResultVO detail);

	/**
	 * Returns a String-keyed Map, narrower than the raw Map from getNotAppraiseList.
	 */
	Map<String, Object> getStepResult(Long batchId, Long teacherId, String scopeType, Long id);

	/**
	 * Takes the scope type as a separate String next to the VO.
	 */
	R approveBackForSelf(ExamResultVO examResultVO,String scopeType);

	IPage<ExamResultVO> getResultDetailForDeptOrOther(IPage<ExamResultVO> page, ExamResultVO detail);
}
