/*
 * Produces a BonusHistoryVO from a BonusHistory entity by copying its properties. build() supplies
 * the instance.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusHistory;
import com.drarara.stuwork.bonus.vo.BonusHistoryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 评奖评优历史记录表包装类,返回视图层所需的字段
 */
public class BonusHistoryWrapper extends BaseEntityWrapper<BonusHistory, BonusHistoryVO>  {

	/**
	 * Always creates a new wrapper; there is no cached instance to share.
	 */
	public static BonusHistoryWrapper build() {
		return new BonusHistoryWrapper();
	}

	@Override
	public BonusHistoryVO entityVO(BonusHistory bonusHistory) {
		// The copy result must not be null, or requireNonNull throws NullPointerException before
		// anything is returned.
		BonusHistoryVO bonusHistoryVO = Objects.requireNonNull(BeanUtil.copy(bonusHistory, BonusHistoryVO.class));

		return bonusHistoryVO;
	}

}
