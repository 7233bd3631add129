/*
 * Mapper for ExamBatch records, with a paged VO search and a lookup of the flow steps for one
 * batch.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.vo.ExamBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamBatchMapper extends BaseMapper<ExamBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examBatch
	 * @return
	 */
	List<ExamBatchVO> selectExamBatchPage(IPage page, @Param("query") ExamBatchVO examBatch);

	/**
	 * Returns TeamExamFlowStep rows although this mapper's base entity is ExamBatch. batchId is
	 * the only bound parameter.
	 */
	List<TeamExamFlowStep> getFlowStepByBatchId(@Param("batchId") Long batchId);
}
