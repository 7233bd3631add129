/*
 * Maps each BonusDetail entity to a BonusDetailVO through a property copy, overriding the base
 * wrapper's entityVO.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 奖惩信息学生关联表包装类,返回视图层所需的字段
 */
public class BonusDetailWrapper extends BaseEntityWrapper<BonusDetail, BonusDetailVO>  {

	/**
	 * A fresh wrapper per call, with no state of its own.
	 */
	public static BonusDetailWrapper build() {
		return new BonusDetailWrapper();
	}

	@Override
	public BonusDetailVO entityVO(BonusDetail bonusDetails) {
		// If BeanUtil.copy gives back null, requireNonNull fails at once instead of returning a
		// null view.
		BonusDetailVO bonusDetailsVO = Objects.requireNonNull(BeanUtil.copy(bonusDetails, BonusDetailVO.class));

		return bonusDetailsVO;
	}

}
