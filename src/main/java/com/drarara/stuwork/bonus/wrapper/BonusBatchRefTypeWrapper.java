/*
 * Builds BonusBatchRefTypeVO views from BonusBatchRefType records by copying their properties.
 * entityVO overrides the base wrapper's per-entity conversion.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.vo.BonusBatchRefTypeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 奖惩批次类型表包装类,返回视图层所需的字段
 */
public class BonusBatchRefTypeWrapper extends BaseEntityWrapper<BonusBatchRefType, BonusBatchRefTypeVO>  {

	/**
	 * Each call returns a new wrapper, and the wrapper keeps no fields of its own.
	 */
	public static BonusBatchRefTypeWrapper build() {
		return new BonusBatchRefTypeWrapper();
	}

	@Override
	public BonusBatchRefTypeVO entityVO(BonusBatchRefType bonusBatchRefType) {
		// requireNonNull throws NullPointerException if the copy yields null, so no null view is
		// ever returned.
		BonusBatchRefTypeVO bonusBatchRefTypeVO = Objects.requireNonNull(BeanUtil.copy(bonusBatchRefType, BonusBatchRefTypeVO.class));

		return bonusBatchRefTypeVO;
	}

}
