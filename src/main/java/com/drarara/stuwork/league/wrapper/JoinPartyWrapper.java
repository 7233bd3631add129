/*
 * Converts join-party application entities into view objects by copying their matching properties.
 */
package com.drarara.stuwork.league.wrapper;

import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.vo.JoinPartyVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 入党申请信息表包装类,返回视图层所需的字段
 */
public class JoinPartyWrapper extends BaseEntityWrapper<JoinParty, JoinPartyVO>  {

	/**
	 * Hands out a new wrapper instance on each call.
	 */
	public static JoinPartyWrapper build() {
		return new JoinPartyWrapper();
	}

	@Override
	public JoinPartyVO entityVO(JoinParty joinParty) {
		// Properties are copied by name into a fresh VO, and a null copy result raises
		// NullPointerException.
		JoinPartyVO joinPartyVO = Objects.requireNonNull(BeanUtil.copy(joinParty, JoinPartyVO.class));

		return joinPartyVO;
	}


}
