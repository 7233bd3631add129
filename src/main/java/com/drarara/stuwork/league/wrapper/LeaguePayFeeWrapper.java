/*
 * Converts league fee payment entities into view objects by copying their matching properties.
 */
package com.drarara.stuwork.league.wrapper;

import com.drarara.stuwork.league.entity.LeaguePayFee;
import com.drarara.stuwork.league.vo.LeaguePayFeeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 团费缴纳信息表包装类,返回视图层所需的字段
 */
public class LeaguePayFeeWrapper extends BaseEntityWrapper<LeaguePayFee, LeaguePayFeeVO>  {

	/**
	 * Builds a new wrapper for every caller.
	 */
	public static LeaguePayFeeWrapper build() {
		return new LeaguePayFeeWrapper();
	}

	@Override
	public LeaguePayFeeVO entityVO(LeaguePayFee leaguePayFee) {
		// A new VO receives the entity's same-named properties, and a null copy result is turned
		// into NullPointerException rather than returned.
		LeaguePayFeeVO leaguePayFeeVO = Objects.requireNonNull(BeanUtil.copy(leaguePayFee, LeaguePayFeeVO.class));

		return leaguePayFeeVO;
	}


}
