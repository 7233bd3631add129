package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.List;

import org.springblade.core.tool.node.TreeNode;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 *
 * 
 * 
 */
public interface ITeamExamFlowService extends BasicService<TeamExamFlow> {
    /**
     * 根据条件查询自定义分页，包含flow
     * @param page
     * @param flowVO
     * @return
     */
	IPage<TeamExamFlowVO> selectTeamExamFlowPage(IPage<TeamExamFlowVO> page, TeamExamFlowVO flowVO);

	/**
	 * Takes a prebuilt QueryWrapper, so the caller decides which flow is matched.
	 */
	TeamExamFlowVO getFlowDetail(QueryWrapper<TeamExamFlow> wrapper);

	boolean saveOrUpdateFlow(TeamExamFlowVO examFlowVO);

	/**
	 * Returns R rather than boolean, so the removal outcome reaches the caller in a result
	 * wrapper.
	 */
	R removeFlows(List<Long> ids);

	List<TeamExamFlow> getUsableList();

	List<TreeNode> getExamRoleList();
}
