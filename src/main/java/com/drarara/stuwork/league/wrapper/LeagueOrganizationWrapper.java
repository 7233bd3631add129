/*
 * Produces view objects for league organization entities by copying the entity's matching
 * properties into a new VO.
 */
package com.drarara.stuwork.league.wrapper;

import com.drarara.stuwork.league.entity.LeagueOrganization;
import com.drarara.stuwork.league.vo.LeagueOrganizationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 团组织管理包装类,返回视图层所需的字段
 */
public class LeagueOrganizationWrapper extends BaseEntityWrapper<LeagueOrganization, LeagueOrganizationVO>  {

	/**
	 * Returns a newly constructed wrapper each time it is called.
	 */
	public static LeagueOrganizationWrapper build() {
		return new LeagueOrganizationWrapper();
	}

	@Override
	public LeagueOrganizationVO entityVO(LeagueOrganization leagueOrganization) {
		// BeanUtil.copy moves properties with matching names into a new VO. If that copy yields
		// null, requireNonNull throws NullPointerException so no null VO is returned.
		LeagueOrganizationVO leagueOrganizationVO = Objects.requireNonNull(BeanUtil.copy(leagueOrganization, LeagueOrganizationVO.class));

		return leagueOrganizationVO;
	}


}
