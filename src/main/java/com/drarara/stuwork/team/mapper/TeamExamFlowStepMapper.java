/*
 * Mapper for TeamExamFlowStep records with one lookup of a step by batch and exam mode.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;

import org.apache.ibatis.annotations.Param;

public interface TeamExamFlowStepMapper extends BaseMapper<TeamExamFlowStep> {

	/**
	 * Declared to return a single row, so the SQL must match at most one step for the pair;
	 * MyBatis throws on more.
	 */
	TeamExamFlowStep getStepByBatchAndMode(@Param("batchId") Long batchId, @Param("examMode") String examMode);
}
