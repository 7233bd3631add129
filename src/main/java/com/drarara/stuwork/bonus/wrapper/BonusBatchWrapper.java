/*
 * Converts a BonusBatch into a BonusBatchVO by property copy. Obtain an instance with build().
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 奖惩批次表(BonusBatch)包装类,返回视图层所需的字段
 */
public class BonusBatchWrapper extends BaseEntityWrapper<BonusBatch, BonusBatchVO>  {

	/**
	 * Returns a new instance each time, so callers share nothing between conversions.
	 */
	public static BonusBatchWrapper build() {
		return new BonusBatchWrapper();
	}

	@Override
	public BonusBatchVO entityVO(BonusBatch bonusBatch) {
		// A null result from the copy is not passed on; requireNonNull turns it into a
		// NullPointerException here.
		BonusBatchVO bonusBatchVO = Objects.requireNonNull(BeanUtil.copy(bonusBatch, BonusBatchVO.class));

		return bonusBatchVO;
	}

}
