/*
 * Turns join-party log entities into view objects for the view layer by copying their matching
 * properties.
 */
package com.drarara.stuwork.league.wrapper;

import com.drarara.stuwork.league.entity.JoinPartyDetail;
import com.drarara.stuwork.league.vo.JoinPartyDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 入党申请日志信息表包装类,返回视图层所需的字段
 */
public class JoinPartyDetailWrapper extends BaseEntityWrapper<JoinPartyDetail, JoinPartyDetailVO>  {

	/**
	 * Creates a new wrapper on every call.
	 */
	public static JoinPartyDetailWrapper build() {
		return new JoinPartyDetailWrapper();
	}

	@Override
	public JoinPartyDetailVO entityVO(JoinPartyDetail joinPartyDetail) {
		// BeanUtil.copy fills a new VO from same-named properties, and requireNonNull throws
		// NullPointerException if the copy comes back null instead of returning null.
		JoinPartyDetailVO joinPartyDetailVO = Objects.requireNonNull(BeanUtil.copy(joinPartyDetail, JoinPartyDetailVO.class));

		return joinPartyDetailVO;
	}


}
