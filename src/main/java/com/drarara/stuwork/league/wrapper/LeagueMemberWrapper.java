/*
 * Maps league member entities to their view objects, one call per entity, through a property copy.
 */
package com.drarara.stuwork.league.wrapper;

import com.drarara.stuwork.league.entity.LeagueMember;
import com.drarara.stuwork.league.vo.LeagueMemberVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 团员信息管理包装类,返回视图层所需的字段
 */
public class LeagueMemberWrapper extends BaseEntityWrapper<LeagueMember, LeagueMemberVO>  {

	/**
	 * Each call builds a separate wrapper instance.
	 */
	public static LeagueMemberWrapper build() {
		return new LeagueMemberWrapper();
	}

	@Override
	public LeagueMemberVO entityVO(LeagueMember leagueMember) {
		// Same-named fields are copied into a new VO, and requireNonNull makes a null copy fail
		// fast with NullPointerException.
		LeagueMemberVO leagueMemberVO = Objects.requireNonNull(BeanUtil.copy(leagueMember, LeagueMemberVO.class));

		return leagueMemberVO;
	}


}
