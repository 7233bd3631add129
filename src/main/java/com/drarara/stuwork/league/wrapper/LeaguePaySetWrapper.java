/*
 * Converts league fee setting entities into view objects through a by-name property copy.
 */
package com.drarara.stuwork.league.wrapper;

import com.drarara.stuwork.league.entity.LeaguePaySet;
import com.drarara.stuwork.league.vo.LeaguePaySetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 团费缴纳设置表包装类,返回视图层所需的字段
 */
public class LeaguePaySetWrapper extends BaseEntityWrapper<LeaguePaySet, LeaguePaySetVO>  {

	/**
	 * Gives a new wrapper instance per call.
	 */
	public static LeaguePaySetWrapper build() {
		return new LeaguePaySetWrapper();
	}

	@Override
	public LeaguePaySetVO entityVO(LeaguePaySet leaguePaySet) {
		// Properties with matching names are copied into a fresh VO, and requireNonNull throws
		// NullPointerException when the copy returns null.
		LeaguePaySetVO leaguePaySetVO = Objects.requireNonNull(BeanUtil.copy(leaguePaySet, LeaguePaySetVO.class));

		return leaguePaySetVO;
	}


}
