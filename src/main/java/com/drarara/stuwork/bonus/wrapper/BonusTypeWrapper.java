/*
 * Builds a BonusTypeVO from a BonusType entity by copying its properties through entityVO.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 申请类型表(BonusType)包装类,返回视图层所需的字段
 */
public class BonusTypeWrapper extends BaseEntityWrapper<BonusType, BonusTypeVO>  {

	/**
	 * Returns a new wrapper on every call; it holds no fields.
	 */
	public static BonusTypeWrapper build() {
		return new BonusTypeWrapper();
	}

	@Override
	public BonusTypeVO entityVO(BonusType bonusType) {
		// If the copy yields null, requireNonNull throws NullPointerException rather than
		// returning null.
		BonusTypeVO bonusTypeVO = Objects.requireNonNull(BeanUtil.copy(bonusType, BonusTypeVO.class));

		return bonusTypeVO;
	}

}
