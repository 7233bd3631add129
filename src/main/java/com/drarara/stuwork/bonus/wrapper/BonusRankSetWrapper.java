/*
 * Turns a BonusRankSet into a BonusRankSetVO by property copy. Obtain instances through build().
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 奖学金等级设置表包装类,返回视图层所需的字段
 */
public class BonusRankSetWrapper extends BaseEntityWrapper<BonusRankSet, BonusRankSetVO>  {

	/**
	 * Each call returns a separate, stateless wrapper.
	 */
	public static BonusRankSetWrapper build() {
		return new BonusRankSetWrapper();
	}

	@Override
	public BonusRankSetVO entityVO(BonusRankSet bonusRankSet) {
		// requireNonNull rejects a null copy with NullPointerException, so the caller always
		// receives a view object.
		BonusRankSetVO bonusRankSetVO = Objects.requireNonNull(BeanUtil.copy(bonusRankSet, BonusRankSetVO.class));

		return bonusRankSetVO;
	}

}
