/*
 * Builds TeamExamFlowVO view objects from TeamExamFlow entities by copying same-named properties
 * into a new VO.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class TeamExamFlowWrapper extends BaseEntityWrapper<TeamExamFlow, TeamExamFlowVO>  {

	/**
	 * Returns a fresh wrapper on every call, so no instance is shared between callers.
	 */
	public static TeamExamFlowWrapper build() {
		return new TeamExamFlowWrapper();
 	}

	@Override
	public TeamExamFlowVO entityVO(TeamExamFlow teamExamFlow) {
		// A null copy makes requireNonNull throw a NullPointerException instead of letting a null
		// VO through.
		TeamExamFlowVO teamExamFlowVO = Objects.requireNonNull(BeanUtil.copy(teamExamFlow, TeamExamFlowVO.class));
		return teamExamFlowVO;
	}

}
