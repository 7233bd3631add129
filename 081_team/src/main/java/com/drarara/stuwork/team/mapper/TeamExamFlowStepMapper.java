/*
 * MyBatis-Plus mapper for exam flow steps: BaseMapper CRUD plus lookups of a step, and of its
 * flow, by batch.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;

import org.apache.ibatis.annotations.Param;

/**
 * 学生骨干考核流程步骤Mapper 接口
 *
 */
public interface TeamExamFlowStepMapper extends BaseMapper<TeamExamFlowStep> {

	/**
	 * 根据批次、流程步骤、主键获取
	 *
	 * @param batchId
	 * @param stepId
	 * @return
	 */
	TeamExamFlowStep getStepByBatchAndStep(@Param("batchId") Long batchId,@Param("stepId") Long stepId);

	/**
	 * Returns the flow itself, not a step, for the given batch id.
	 */
	TeamExamFlow getExamFlowByBatchId(Long batchId);


}
