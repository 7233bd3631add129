/*
 * Declares the service contract for exam results: paged listing, result submission wrapped in R,
 * appraisal detail, and a not-appraised listing.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.vo.ExamResultVO;

import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamResultService extends BasicService<ExamResult> {

	IPage<ExamResultVO> selectExamResultPage(IPage<ExamResultVO> examResultVOIPage, ExamResultVO examResultVO);

	/**
	 * 提交结果接口
	 *
	 * @param examTableVO
	 * @return
	 */
	R submitResult(ExamResultVO examTableVO);

	/**
	 * Takes and returns ExamResultVO.
	 */
	ExamResultVO getAppraiseDetail(ExamResultVO examResultVO);

	/**
	 * Takes the entity rather than the VO and returns an untyped Map.
	 */
	Map getNotAppraiseList(ExamResult examResult);
}
