/*
 * Exam flow data access: BaseMapper's generic CRUD plus three custom queries for a page of flow
 * views, the steps of one flow, and the exam roles as tree nodes.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;

import java.util.List;

import org.springblade.core.tool.node.TreeNode;

import org.apache.ibatis.annotations.Param;

public interface TeamExamFlowMapper extends BaseMapper<TeamExamFlow> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param teamExamFlow
	 * @return
	 */
	List<TeamExamFlowVO> selectTeamExamFlowPage(IPage page, @Param("query") TeamExamFlowVO teamExamFlow);

	/**
	 * The flow id is bound under the name flowId, and the statement must refer to it by that name.
	 */
	List<TeamExamFlowStepVO> getStepListByFlowId(@Param("flowId") Long flowId);

	List<TreeNode> getExamRoleList();
}
