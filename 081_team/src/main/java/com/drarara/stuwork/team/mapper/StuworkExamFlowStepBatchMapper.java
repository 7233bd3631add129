package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.vo.StuworkExamFlowStepBatchVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生骨干考核流程步骤批次表Mapper 接口
 *
 */
public interface StuworkExamFlowStepBatchMapper extends BaseMapper<StuworkExamFlowStepBatch> {


	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stuworkExamFlowStepBatch
	 * @return
	 */
	List<StuworkExamFlowStepBatchVO> selectStuworkExamFlowStepBatchPage(IPage page,
																		@Param("query") StuworkExamFlowStepBatchVO stuworkExamFlowStepBatch);

	/**
	 * 根据主键获取流程步骤信息 和 是否类型
	 *
	 * @param id
	 * @return
	 */
	TeamExamFlowStep queryFlowStepInfoById(@Param("id") Long id);

	/**
	 * 根据批次获取考核方式规则
	 *
	 * @param batchId
	 * @param examMode
	 * @param flowType
	 * @return
	 */
    List<TeamExamFlowStepVO> getExamMethodRuleByBatchId(Long batchId, String examMode, String flowType);
}
