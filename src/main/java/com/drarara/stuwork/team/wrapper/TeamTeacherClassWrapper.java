/*
 * Turns a TeamTeacherClass entity into a TeamTeacherClassVO by copying its properties, for use
 * through the BaseEntityWrapper conversions.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * TeamTeacherClassWrapper
 *
 */
public class TeamTeacherClassWrapper extends BaseEntityWrapper<TeamTeacherClass, TeamTeacherClassVO> {

	/**
	 * Returns a new wrapper on each call; the wrapper holds no state.
	 */
	public static TeamTeacherClassWrapper build() {
		return new TeamTeacherClassWrapper();
	}

	@Override
	public TeamTeacherClassVO entityVO(TeamTeacherClass teamTeacherClass) {
		// Fields are filled by matching property names; requireNonNull throws NullPointerException
		// instead of returning null when the copy yields nothing.
		TeamTeacherClassVO teamTeacherClassVO = Objects.requireNonNull(BeanUtil.copy(teamTeacherClass, TeamTeacherClassVO.class));

		return teamTeacherClassVO;
	}

}
