/*
 * Maps TeamExamTable entities to TeamExamTableVO objects by copying their matching properties into
 * a newly created view object.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.TeamExamTable;
import com.drarara.stuwork.team.vo.TeamExamTableVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class TeamExamTableWrapper extends BaseEntityWrapper<TeamExamTable, TeamExamTableVO>  {

	/**
	 * Creates a new wrapper per call, so a caller can chain the conversion right after build.
	 */
	public static TeamExamTableWrapper build() {
		return new TeamExamTableWrapper();
 	}

	@Override
	public TeamExamTableVO entityVO(TeamExamTable teamExamTable) {
		// Wrapping the copy in requireNonNull turns a null result into a NullPointerException
		// rather than a null return.
		TeamExamTableVO teamExamTableVO = Objects.requireNonNull(BeanUtil.copy(teamExamTable, TeamExamTableVO.class));
		return teamExamTableVO;
	}

}
